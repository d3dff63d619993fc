/*
 * Checks the messages tab of MainActivity: its list holds a header plus two service rows, tapping
 * a row opens a chat with that row's account, and a pull on the list switches the header text to
 * the refreshing message and later back to the pull prompt.
 */
package com.example.administrator.mldj.activitys;

import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.netease.nim.uikit.NimUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Test
    public void serviceRowsOpenTheirChatsAndPullEnds() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.click(main, R.id.mAccounts);
        TestSupport.waitUntil(() -> main.findViewById(R.id.message_listview) != null);
        ListView list = (ListView) main.findViewById(R.id.message_listview);
        // Three counts the header at position 0 and the service rows at positions 1 and 2.
        assertEquals(3, list.getAdapter().getCount());

        // Clicking row 2 before row 1 shows that each click replaces lastChatAccount rather than
        // keeping the first account.
        list.performItemClick(null, 2, 2);
        assertEquals("kefu002", NimUIKit.lastChatAccount);
        list.performItemClick(null, 1, 1);
        assertEquals("kefu001", NimUIKit.lastChatAccount);

        // Position 0 of the HeaderViewListAdapter is the header view, and its first child holds
        // the status text the pull changes.
        TextView header = (TextView) ((ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list)).getChildAt(0);
        TestSupport.pull(list, 10, 400);
        assertEquals("正在刷新...", header.getText().toString());
        TestSupport.waitUntil(() -> header.getText().toString().equals("下拉刷新"));
    }
}
