/*
 * Tests the goods pages. ProductFragment is placed into MainActivity's frame by hand and holds a
 * ViewPager with page 0 for goods on sale and page 1 for the others. open() must run first: it
 * sets the server, activity, pager and adapter fields and waits until both pages exist. Row
 * actions are clicks on views made by the adapter, followed by idling the main looper, and their
 * effects are checked against the server's goods array through notSale.
 */
package com.example.administrator.mldj.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.example.administrator.mldj.activitys.MainActivity;
import com.example.administrator.mldj.activitys.ProductChangedActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J15 the goods pages (ProductFragment with UpFragment / DownFragment) in MainActivity's frame. */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {

    private BackendServer server;
    private MainActivity main;
    private ViewPager pager;
    private FragmentPagerAdapter pages;

    /**
     * Returns the goods row's not_sale flag, read straight from server data, or the word deleted
     * when no row has that goods_id, so a removal can be asserted the same way as a flag change.
     */
    private String notSale(String goodsId) {
        for (JsonElement e : server.data().getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return e.getAsJsonObject().get("not_sale").getAsString();
            }
        }
        return "deleted";
    }

    /** Taps a view of one row as the adapter makes it; the row reports through the fragment's handler. */
    private static void tap(ListView list, int position, int id) {
        // The row is made fresh from the adapter, and an id of 0 clicks the whole row instead of
        // one of its child views.
        View row = list.getAdapter().getView(position, null, list);
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Idling delivers the messages the row posts, so the fragment has acted on the tap before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Logs in and shows the goods pages in MainActivity's frame, both pages made. */
    private void open() throws Exception {
        server = TestSupport.backend();
        TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears what MainActivity started during setup, so getNextStartedActivity later returns
        // only intents sent from the goods pages.
        shadowOf(main).clearNextStartedActivities();
        // commitNow places the fragment synchronously, so the pager can be looked up on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_framlayout, new ProductFragment()).commitNow();
        pager = main.findViewById(R.id.shangpin_viewpager);
        pages = (FragmentPagerAdapter) pager.getAdapter();
        // Waiting for page 1's view makes sure both pages have been created before any test reads
        // them.
        TestSupport.waitUntil(() -> pages.getItem(1).getView() != null);
    }

    @Test
    public void pagesListTakeOffEditRefreshAndDeleteGoods() throws Exception {
        open();
        ListView up = pages.getItem(0).getView().findViewById(R.id.pro_right_listview);
        TestSupport.waitUntil(() -> up.getAdapter() != null && up.getAdapter().getCount() == 2);
        assertEquals("奥利奥夹心饼干", ((TextView) up.getAdapter().getView(1, null, up).findViewById(R.id.tv_name)).getText().toString());

        // Taking goods 1 off sale drops page 0 from 2 rows to 1, and its server flag becomes Y.
        tap(up, 0, R.id.rl_item_xiajia);
        TestSupport.waitUntil(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, up.getAdapter().getCount());
        assertEquals("Y", notSale("1"));
        // After that removal, row 0 is goods 2, so the edit screen is asked for with good_id 2.
        tap(up, 0, R.id.ll_change_product);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("2", edit.getStringExtra("good_id"));
        // The edit screen is built from the captured intent and must load that goods' name.
        ProductChangedActivity changed = Robolectric.buildActivity(ProductChangedActivity.class, edit).setup().get();
        TestSupport.waitUntil(() -> ((TextView) changed.findViewById(R.id.tv_pro_name)).getText().toString().equals("奥利奥夹心饼干"));

        pager.setCurrentItem(1);
        View down = pages.getItem(1).getView();
        ListView downList = down.findViewById(R.id.pro_right_listview);
        TestSupport.waitUntil(() -> downList.getAdapter() != null && downList.getAdapter().getCount() == 1);
        View refresh = down.findViewById(R.id.pro_refresh);
        // A 10-to-400 pull on page 1 shows the refreshing label first, and the label returns to
        // idle when the reload ends.
        TestSupport.pull(refresh, 10, 400);
        TextView header = (TextView) ((android.view.ViewGroup) refresh).getChildAt(1);
        assertEquals("正在刷新...", header.getText().toString());
        TestSupport.waitUntil(() -> header.getText().toString().equals("下拉刷新"));

        // Id 0 taps the whole row, which opens the edit screen for goods 7.
        tap(downList, 0, 0);
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("good_id"));
        // Deleting goods 7 removes it from the server array, so notSale reports deleted, and page
        // 1's list is left empty.
        tap(downList, 0, R.id.img_delete);
        TestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("deleted", notSale("7"));
        assertEquals(0, downList.getAdapter().getCount());
    }

    @Test
    public void tabLabelsSwitchPagesAndOfflineSubCategoryClosesDialog() throws Exception {
        open();
        // Tapping this label moves the pager to page 1.
        TestSupport.click(main, R.id.tv_xiajia);
        assertEquals(1, pager.getCurrentItem());
        ExpandableListView left = pages.getItem(1).getView().findViewById(R.id.pro_left_list);
        ListView right = pages.getItem(1).getView().findViewById(R.id.pro_right_listview);
        TestSupport.waitUntil(() -> left.getExpandableListAdapter() != null && right.getAdapter() != null && right.getAdapter().getCount() == 1);
        // Child 0 of group 2 is a sub-category; tapping it must replace the right list with that
        // sub-category's goods.
        left.getExpandableListAdapter().getChildView(2, 0, false, null, left).findViewById(R.id.pro_son_name).performClick(); // 大米
        TestSupport.waitUntil(() -> name(right).equals("五常大米"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping the same sub-category again must close its loading
        // dialog and leave the right list as it was.
        shadowOf(cm).setActiveNetworkInfo(null);
        left.getExpandableListAdapter().getChildView(2, 0, false, null, left).findViewById(R.id.pro_son_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("五常大米", name(right));

        // The other label moves the pager back to page 0.
        TestSupport.click(main, R.id.tv_shangjia);
        assertEquals(0, pager.getCurrentItem());
    }
}
