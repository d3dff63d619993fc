/*
 * Drives WareHouse_Activity, opened from the main screen's side menu, against BackendServer. Goods
 * are listed by category on the left and by audit tab, and the audited and under-audit controls
 * switch which goods are shown. A row control or the select-all control changes a good's not_sale
 * flag on the server. A final case checks that a failed reply clears the rows and that select-all
 * still ticks with no network.
 */
package com.example.administrator.mldj.activitys;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.goods;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.login;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.names;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.notSale;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.row;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.shown;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.started;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: warehouse goods (side menu 仓库中) by audit tab and category, put on sale one by one or ticked. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {
    /**
     * Set at the start of each test so open() and the assertions share the backend, the screen and
     * its goods list.
     */
    private BackendServer server;
    private WareHouse_Activity screen;
    private ListView right;

    /**
     * Called after backend and login in each test. It builds MainActivity, clicks the warehouse
     * entry and sets up WareHouse_Activity from the intent that click started.
     */
    private void open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_message).performClick();
        screen = Robolectric.buildActivity(WareHouse_Activity.class, started(main, WareHouse_Activity.class)).setup().get();
        right = screen.findViewById(R.id.pro_right_listview);
    }

    @Test
    public void tabsByAuditStateAndPutOneOnSale() throws Exception {
        server = TestSupport.backend();
        login();
        open();
        ExpandableListView left = screen.findViewById(R.id.pro_left_list);
        // Both adapters must be in place before the list background is checked.
        TestSupport.waitUntil(() -> right.getAdapter() != null && left.getExpandableListAdapter() != null);
        assertNotNull(right.getBackground()); // 休闲零食 holds no audited warehouse goods
        left.expandGroup(2);
        // Expanding group 2 must show only the oil good under the starting tab.
        TestSupport.waitUntil(() -> names(right).equals(Collections.singletonList("金龙鱼调和油")));
        // The under-audit tab must list the rice good instead and turn its label red.
        screen.findViewById(R.id.has_checting).performClick();
        TestSupport.waitUntil(() -> names(right).equals(Collections.singletonList("五常大米")));
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.tv_checking)).getCurrentTextColor());
        screen.findViewById(R.id.has_chected).performClick();
        TestSupport.waitUntil(() -> names(right).equals(Collections.singletonList("金龙鱼调和油")));
        // The row control of good 5 must drop it from the list and leave not_sale N on the server.
        row(right, 0).findViewById(R.id.rl_item_xiajia).performClick();
        toast("下架成功");
        assertEquals(Collections.emptyList(), names(right));
        assertEquals("N", notSale(server, "5"));
    }

    @Test
    public void tickedGoodsGoOnSaleAndTabStaysLit() throws Exception {
        server = TestSupport.backend();
        login();
        // Goods 1 and 2 are flagged not on sale before the screen opens, so both are in the list
        // loaded first, in that order.
        goods(server, "1").addProperty("not_sale", "Y");
        goods(server, "2").addProperty("not_sale", "Y");
        open();
        TestSupport.waitUntil(() -> names(right).equals(Arrays.asList("乐事薯片原味", "奥利奥夹心饼干")));
        // Ticking select-all and then tapping its row sends both goods in one action. Both must
        // end with not_sale N, and the audited tab label must stay red after the list empties.
        screen.findViewById(R.id.rb_sell_sellect_all).performClick();
        screen.findViewById(R.id.rl_sell_select_all).performClick();
        toast("下架成功");
        assertEquals(Collections.emptyList(), names(right));
        assertEquals(Arrays.asList("N", "N"), Arrays.asList(notSale(server, "1"), notSale(server, "2")));
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.tv_hasChected)).getCurrentTextColor());
    }

    @Test
    public void failedReplyClearsTheShownRowsAndOfflineSelectAllIsSafe() throws Exception {
        server = TestSupport.backend();
        login();
        open();
        ((ExpandableListView) screen.findViewById(R.id.pro_left_list)).expandGroup(2);
        TestSupport.waitUntil(() -> shown(right).equals(Collections.singletonList("金龙鱼调和油")));
        server.data().remove("goods"); // the backend fails: the screen gets the network-error reply
        screen.findViewById(R.id.has_checting).performClick();
        // The failure must empty both the adapter data and the displayed rows.
        TestSupport.waitUntil(() -> names(right).isEmpty());
        assertEquals(Collections.emptyList(), shown(right));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before a second screen is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        WareHouse_Activity offline = Robolectric.buildActivity(WareHouse_Activity.class).setup().get();
        offline.findViewById(R.id.rb_sell_sellect_all).performClick(); // no goods listed yet
        assertTrue(((CheckBox) offline.findViewById(R.id.rb_sell_sellect_all)).isChecked());
    }
}
