/*
 * Exercises the on-sale goods screen reached from the main screen's ll_today_order row. open()
 * logs in, builds the screen from the started intent and waits until the right-hand list shows the
 * two seeded goods. The fields server, screen and right are set by open() and read by every test,
 * so each test calls it first. Static helpers read row names through the adapter (names), through
 * the laid-out child views (shown) or from the server's goods JSON. The tests compare these to
 * check single and ticked removal, switching category, a failed reply and an offline start.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J10: goods on sale (side menu 出售中), by category, taken off sale one by one or ticked. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOnSaleTest {
    /**
     * These three fields are set by open() and stay null until a test calls it.
     */
    private BackendServer server;
    private Product_Selling_Activity screen;
    private ListView right;

    private void open() throws Exception {
        server = TestSupport.backend();
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This row is expected to start the on-sale screen; started() waits for that start before
        // the screen is built.
        main.findViewById(R.id.ll_today_order).performClick();
        screen = Robolectric.buildActivity(Product_Selling_Activity.class, started(main, Product_Selling_Activity.class)).setup().get();
        right = screen.findViewById(R.id.pro_right_listview);
        // The seeded on-sale list holds two goods, in this order.
        TestSupport.waitUntil(() -> names(right).equals(Arrays.asList("乐事薯片原味", "奥利奥夹心饼干")));
    }

    /** Logs in and takes the login screen's start of MainActivity off the started list. */
    static void login() throws Exception {
        shadowOf(TestSupport.login()).getNextStartedActivity();
    }

    static Intent started(Activity from, Class<?> expected) throws InterruptedException {
        // The start can follow a reply, so the test waits for the intent before taking it off the
        // queue. Taking it keeps later checks from seeing it again.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test if a different screen was started.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static List<String> names(ListView lv) {
        List<String> r = new ArrayList<>();
        int skip = lv.getHeaderViewsCount();
        // The count excludes header rows and row() shifts past them, so i runs over goods rows
        // only. A null adapter gives an empty list.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount() - skip; i++) {
            r.add(((TextView) row(lv, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return r;
    }

    /** Names on the row views the list shows once the window has laid it out again, as a user sees them. */
    static List<String> shown(ListView lv) {
        // Advances the main looper's clock by 100 ms so that posted work runs before the child
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView name = lv.getChildAt(i).findViewById(R.id.tv_name);
            // Children without a tv_name view, such as header rows, are left out.
            if (name != null) r.add(name.getText().toString());
        }
        return r;
    }

    static View row(ListView lv, int i) {
        // Builds a fresh view for goods row i, shifted past the headers. It is not the view on
        // screen, so shown() is needed to see what the list actually displays.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    static JsonObject goods(BackendServer server, String id) {
        for (JsonElement e : server.data().getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        // An id missing from the server's goods fails the test, with that id as the message.
        throw new AssertionError(id);
    }

    static String notSale(BackendServer server, String id) {
        return goods(server, id).get("not_sale").getAsString();
    }

    static void toast(String text) throws InterruptedException {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void takesOneGoodsOffSale() throws Exception {
        open();
        // Row 1 is the second good; the check below shows it is goods_id 2.
        row(right, 1).findViewById(R.id.rl_item_xiajia).performClick();
        toast("下架成功");
        assertEquals(Arrays.asList("乐事薯片原味"), names(right));
        assertEquals("Y", notSale(server, "2"));
        // The progress dialog must be closed once the reply is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longerListThenTickedGoodsOffSale() throws Exception {
        open();
        // Goods 7 is put on sale and marked audited on the server, so expanding group 0 shows a
        // third row.
        goods(server, "7").addProperty("not_sale", "N");
        goods(server, "7").addProperty("audit_state", "Y");
        ((ExpandableListView) screen.findViewById(R.id.pro_left_list)).expandGroup(0);
        TestSupport.waitUntil(() -> names(right).size() == 3);
        // Rows 0 and 2 are ticked. The result expects goods 1 and 7 off sale and goods 2 still on
        // sale.
        row(right, 0).findViewById(R.id.mCheckBox).performClick();
        row(right, 2).findViewById(R.id.mCheckBox).performClick();
        // Tapping rl_sell_select_all sends the ticked goods off sale.
        screen.findViewById(R.id.rl_sell_select_all).performClick();
        toast("下架成功");
        assertEquals(Arrays.asList("奥利奥夹心饼干"), names(right));
        assertEquals(Arrays.asList("Y", "N", "Y"), Arrays.asList(notSale(server, "1"),
                notSale(server, "2"), notSale(server, "7")));
    }

    @Test
    public void emptyCategoryClosesDialogAndSelectAllIsRefused() throws Exception {
        open();
        ExpandableListView left = screen.findViewById(R.id.pro_left_list);
        // Child 0 of group 2 is picked by building its view and clicking its name.
        left.getExpandableListAdapter().getChildView(2, 0, false, null, left).findViewById(R.id.pro_son_name).performClick(); // 大米: none on sale
        TestSupport.waitUntil(() -> names(right).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.rl_sell_select_all).performClick();
        // With no goods listed, select-all is expected to show the failure toast.
        toast("下架失败");
    }

    @Test
    public void failedCategoryReplyClearsTheShownRows() throws Exception {
        open();
        // Before the failure, both the adapter and the laid-out rows must show the two goods.
        assertEquals(Arrays.asList("乐事薯片原味", "奥利奥夹心饼干"), shown(right));
        server.data().remove("goods"); // the backend fails: the screen gets the network-error reply
        ExpandableListView left = screen.findViewById(R.id.pro_left_list);
        // Clicking a category name asks the server for that category's goods, which now fails.
        left.getExpandableListAdapter().getChildView(0, 0, false, null, left).findViewById(R.id.pro_son_name).performClick();
        TestSupport.waitUntil(() -> names(right).isEmpty());
        // shown() checks the laid-out rows too, so child views left over from the earlier reply
        // would fail this.
        assertEquals(Collections.emptyList(), shown(right));
    }

    @Test
    public void offlineTreeComesFromTheCache() throws Exception {
        open();
        ExpandableListView left = screen.findViewById(R.id.pro_left_list);
        // The tree must load online first, because the offline screen is expected to show the same
        // three groups.
        TestSupport.waitUntil(() -> left.getExpandableListAdapter() != null && left.getExpandableListAdapter().getGroupCount() == 3);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // This second screen is built without an intent while no connection is reported.
        Activity offline = Robolectric.buildActivity(Product_Selling_Activity.class).setup().get();
        offline.findViewById(R.id.rb_sell_sellect_all).performClick(); // no goods listed yet
        ExpandableListView cached = offline.findViewById(R.id.pro_left_list);
        TestSupport.waitUntil(() -> cached.getExpandableListAdapter() != null && cached.getExpandableListAdapter().getGroupCount() == 3);
        // The first group is read as a ProductList to check its category name.
        assertEquals("休闲零食", ((com.example.administrator.mldj.unity.ProductList) cached.getExpandableListAdapter().getGroup(0)).getSort_name());
    }
}
