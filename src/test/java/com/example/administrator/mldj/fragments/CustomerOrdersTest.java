/*
 * Exercises the order tabs that MainActivity shows in its main frame, each tab being a child
 * fragment of the fragment placed in that frame. page() waits for the wanted tab's child fragment
 * and list() waits for its expandable list to hold the expected number of groups, so rows are read
 * only after loading. Failures are caused by changing the shop's seller_id in the server data
 * after the first load, or by saving an empty seller_id before MainActivity starts. The tests then
 * check the pull-to-refresh header, the rows kept, and that no shown dialog stays open.
 */
package com.example.administrator.mldj.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.example.administrator.mldj.activitys.MainActivity;
import com.example.administrator.mldj.customview.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import iutils.Futil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J07: the customer orders tab (MainActivity's first tab). */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrdersTest {

    /**
     * Set by each test before page() is called; page() reads the fragments from it.
     */
    private MainActivity main;

    /**
     * Waits for a child fragment of the requested type rather than taking the first child, because
     * tabs are added asynchronously and several can be present; returns that fragment's view, or
     * null if none matches in the loop.
     */
    private View page(Class<? extends Fragment> type) throws Exception {
        Fragment dingdan = main.getSupportFragmentManager().findFragmentById(R.id.main_framlayout);
        TestSupport.waitUntil(() -> dingdan.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : dingdan.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /**
     * Polls until the adapter is set and its group count equals groups exactly, so a list that is
     * still loading, or one holding extra orders, is not accepted.
     */
    private ExpandableListView list(View page, int groups) throws Exception {
        ExpandableListView lv = (ExpandableListView) page.findViewById(R.id.expand_listview);
        TestSupport.waitUntil(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == groups);
        return lv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the layout's second child as its header label; the tests compare it with the
     * refreshing and idle texts.
     */
    private static String header(PullToRefreshLayout layout) {
        return ((TextView) layout.getChildAt(1)).getText().toString();
    }

    @Test
    public void tabsListEachStateAndCallTheCustomer() throws Exception {
        TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView news = list(page(NewOrderFragment.class), 2);
        ExpandableListAdapter a = news.getExpandableListAdapter();
        // A parent that is never attached, used only so the adapter can inflate group and child
        // views for reading.
        FrameLayout parent = new FrameLayout(main);
        assertEquals("SO201800001", text(a.getGroupView(0, false, null, parent), R.id.tv_number));
        View detail = a.getChildView(0, 0, true, null, parent);
        assertEquals("南山区科技园路2号301", text(detail, R.id.address));
        // Clicking the phone area opens the dialer with a tel: URI rather than placing a call.
        detail.findViewById(R.id.phones).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // Switching to the cancelled tab brings in a new child fragment, which list() waits on
        // until it holds its single group.
        main.findViewById(R.id.tv_cancel_order).performClick();
        ExpandableListView cancelled = list(page(HasCancelFragment.class), 1);
        assertEquals("SO201800006", text(cancelled.getExpandableListAdapter().getGroupView(0, false, null, parent), R.id.ok_no));
    }

    @Test
    public void failedReplyEndsTheRefreshAndClosesTheDialog() throws Exception {
        BackendServer backend = TestSupport.backend();
        TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(HandleOrderFragment.class);
        list(page, 1);
        // The first load has already succeeded; the changed shop id makes the next refresh get a
        // failed reply.
        backend.data().getAsJsonObject("shop").addProperty("seller_id", "2");
        PullToRefreshLayout refresh = (PullToRefreshLayout) page.findViewById(R.id.refresh);
        TestSupport.pull(refresh, 10, 600);
        // The header shows the refreshing label at once and returns to the idle label only after
        // the failed reply is handled.
        assertEquals("正在刷新...", header(refresh));
        TestSupport.waitUntil(() -> header(refresh).equals("下拉刷新"));
        // Every dialog shown during the test must be closed by now, including any loading dialog
        // that the refresh opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void failedRefreshKeepsTheOrdersAndTheirOfflineCopy() throws Exception {
        BackendServer backend = TestSupport.backend();
        TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(NewOrderFragment.class);
        ExpandableListView news = list(page, 2);
        backend.data().getAsJsonObject("shop").addProperty("seller_id", "2");
        PullToRefreshLayout refresh = (PullToRefreshLayout) page.findViewById(R.id.refresh);
        TestSupport.pull(refresh, 10, 600);
        TestSupport.waitUntil(() -> header(refresh).equals("下拉刷新"));
        // A failed refresh leaves the two groups already shown instead of clearing the list.
        assertEquals(2, news.getExpandableListAdapter().getGroupCount());

        // With no active network, a newly built MainActivity still lists two new orders, so they
        // must come from data kept by the earlier load.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list(page(NewOrderFragment.class), 2);
    }

    @Test
    public void emptySellerIdEndsTheDialogsAndTheRefresh() throws Exception {
        TestSupport.login();
        // Overwrites the seller_id that login stored with an empty one before MainActivity starts,
        // so every order request in this test runs without a seller.
        Futil.saveLoginValue(RuntimeEnvironment.getApplication(), "seller_id", "", 2);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshLayout refresh = (PullToRefreshLayout) page(HandleOrderFragment.class).findViewById(R.id.refresh);
        TestSupport.pull(refresh, 10, 600);
        // With no seller the pull does not stay in the refreshing state: the header is back at the
        // idle label straight after the pull.
        assertEquals("下拉刷新", header(refresh));
        main.findViewById(R.id.tv_ok_order).performClick();
        page(HasOkOrderFragment.class);
        main.findViewById(R.id.tv_cancel_order).performClick();
        page(HasCancelFragment.class);
        // Opening the other two tabs without a seller must also leave every shown dialog closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }
}
