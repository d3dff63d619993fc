/*
 * Walks the bills tab of the main screen. It checks three amounts the tab shows and that each of
 * four buttons starts its own screen. It then builds the accounts screen from the last of those
 * intents, filters its bill list by payment kind and by month, and opens one bill. Every list
 * check goes through waitUntil because the lists fill from backend replies.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.administrator.mldj.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bills tab, its buttons, the month's bills and a bill's detail (J17). */
@RunWith(RobolectricTestRunner.class)
public class BillsTabTest {

    /**
     * Returns the TextView's text as a String; if the id names a view of another type, the cast
     * fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void billsTabShowsTheAccountAndListsTheMonthsBills() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mProduct).performClick();
        // The tab's views exist only after its fragment is added, so the null check must come
        // before the text check.
        waitUntil(() -> main.findViewById(R.id.tv_balance) != null && "1000.00".equals(text(main, R.id.tv_balance)));
        assertEquals("518.00", text(main, R.id.tv_profit));
        assertEquals("300.00", text(main, R.id.tv_hasMoney));
        int[] buttons = {R.id.getMoney, R.id.apply_rmb, R.id.send_manage, R.id.accounts_detail};
        Class<?>[] screens = {Activity_TiXian.class, Activity_tuikuan.class, Activity_TiXianRecord.class, AccountsManagerActivity.class};
        Intent next = null;
        // buttons and screens are parallel arrays: index i pairs a button with the screen it must
        // start.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // After the loop, next holds the intent from accounts_detail, the last button, so the
        // accounts screen is built from it with its extras.
        AccountsManagerActivity acc = Robolectric.buildActivity(AccountsManagerActivity.class, next).setup().get();
        ListView list = acc.findViewById(R.id.acc_listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("SO201611001"));
        acc.findViewById(R.id.pay_onLines).performClick();
        // Tapping pay_onLines is expected to leave one of the two bills.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        acc.findViewById(R.id.month).performClick();
        PopupWindow months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 11 is the twelfth entry of the month popup. The month label and the first bill are
        // then expected to switch to that month.
        shadowOf((ListView) months.getContentView().findViewById(R.id.time_listView)).performItemClick(11);
        waitUntil(() -> list.getAdapter().getItem(0).toString().contains("SO201612001"));
        assertEquals("12月", text(acc, R.id.tv_month));

        // Clicking the first bill row must start the bill detail screen.
        shadowOf(list).performItemClick(0);
        assertEquals(Activity_ZhangDanDetail.class.getName(), shadowOf(acc).getNextStartedActivity().getComponent().getClassName());
    }
}
