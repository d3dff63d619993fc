/*
 * Walks the purchase order centre, ShopOrdersDetail opened from MainActivity, across its tabs
 * against the backend's purchase_orders JSON. Helpers find the list of the fragment behind a tab,
 * tap a row's action, confirm its dialog and wait for the row to leave, while order and payStatus
 * read the resulting state back from the backend. The detail and backend fields are shared by the
 * helpers, so each test sets backend and calls open before using them.
 */
package com.example.administrator.mldj.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.example.administrator.mldj.fragments.OderFragmentcomplete;
import com.example.administrator.mldj.fragments.OderFragmentdelivery;
import com.example.administrator.mldj.fragments.OderFragmentharvest;
import com.example.administrator.mldj.fragments.OderFragmentpayment;
import com.example.administrator.mldj.unity.Order;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J08: the purchase order centre (side menu 订单中心): pay, cancel, confirm receipt, delete. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrdersTest {

    /**
     * Replaced by each call to open, since paying finishes the previous screen.
     */
    private ShopOrdersDetail detail;
    private BackendServer backend;

    /**
     * Waits until the fragment of the given type has a view whose list holds at least one row, so
     * an empty tab never satisfies the wait.
     */
    private ListAdapter tab(int tabId, Class<? extends Fragment> type) throws Exception {
        detail.findViewById(tabId).performClick();
        TestSupport.waitUntil(() -> rows(type) != null && rows(type).getCount() > 0);
        return rows(type);
    }

    private void open(MainActivity main) {
        main.findViewById(R.id.ll_order_center).performClick();
        detail = Robolectric.buildActivity(ShopOrdersDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private ListAdapter rows(Class<? extends Fragment> type) {
        // Returns the adapter of the first fragment of the type that has a view; when none has one
        // it returns null, which tab treats as not ready.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return ((ListView) f.getView().findViewById(R.id.lv_order_listview)).getAdapter();
            }
        }
        return null;
    }

    private String payStatus(String id) {
        JsonObject o = order(id);
        // A missing order reads as "deleted", so a delete can be checked like any other status
        // change.
        return o == null ? "deleted" : o.get("pay_status").getAsString();
    }

    private JsonObject order(String id) {
        for (JsonElement e : backend.data().getAsJsonArray("purchase_orders")) {
            if (e.getAsJsonObject().get("gorder_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Taps the row's button, confirms the dialog, waits for the row to go; returns the order id. */
    private String act(ListAdapter list, int row, int button) throws Exception {
        // The id and row count are taken before the tap; afterwards the wait expects exactly one
        // row fewer, so 3 rows before means waiting for 2.
        String id = ((Order) list.getItem(row)).getGorder_id();
        int n = list.getCount();
        // The row view is built fresh with a throwaway FrameLayout parent, so the click runs
        // whatever handler getView set on the button.
        list.getView(row, null, new FrameLayout(detail)).findViewById(button).performClick();
        shadowOf(detail.getMainLooper()).idle();
        // Actions confirm either through a standard AlertDialog's positive button or through a
        // custom dialog's tv_njoinvillage view.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
        }
        shadowOf(detail.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitUntil(() -> list.getCount() == n - 1);
        return id;
    }

    @Test
    public void payCancelConfirmAndDeleteOrders() throws Exception {
        backend = TestSupport.backend();
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main);
        // The all tab is shown by the OderFragmentpayment fragment, whose first row offers the pay
        // action.
        View row = tab(R.id.tv_order_all, OderFragmentpayment.class).getView(0, null, new FrameLayout(detail));
        assertEquals("去付款", ((TextView) row.findViewById(R.id.tv_action)).getText().toString());
        row.findViewById(R.id.tv_action).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("orderid"));
        assertEquals("￥62.00", pay.getStringExtra("oder_money"));
        assertTrue(detail.isFinishing());
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        payScreen.findViewById(R.id.btn_pay).performClick();
        assertEquals("订单未支付", ((TextView) payScreen.findViewById(R.id.tv_pay_state)).getText().toString());

        // Paying finished the detail screen, so a new one is opened from MainActivity.
        open(main);
        // Each action's result is read back from the backend: cancelling row 0 of the to-pay tab,
        // confirming receipt of row 1 on the receive tab, and deleting row 0 on the complete tab.
        assertEquals("已取消", payStatus(act(tab(R.id.tv_order_topay, OderFragmentdelivery.class), 0, R.id.tv_exit_delOrder)));
        assertEquals("交易完成", payStatus(act(tab(R.id.tv_order_receive, OderFragmentharvest.class), 1, R.id.tv_action)));
        assertEquals("deleted", payStatus(act(tab(R.id.tv_order_complete, OderFragmentcomplete.class), 0, R.id.tv_exit_delOrder)));
    }

    @Test
    public void refreshBeforeTheDeleteRepliesDeletesTheTappedOrder() throws Exception {
        backend = TestSupport.backend();
        TestSupport.login();
        // Marking order 3 complete puts it in the complete tab as well, with order 4 at row 1.
        order("3").addProperty("pay_status", "交易完成");
        open(Robolectric.buildActivity(MainActivity.class).setup().get());
        ListAdapter list = tab(R.id.tv_order_complete, OderFragmentcomplete.class);
        assertEquals("4", ((Order) list.getItem(1)).getGorder_id());
        // Only the tap and the dialog happen here; the delete is confirmed after order 3 has
        // vanished from the backend.
        list.getView(1, null, new FrameLayout(detail)).findViewById(R.id.tv_exit_delOrder).performClick();
        shadowOf(detail.getMainLooper()).idle();
        // Meanwhile order 3 is deleted elsewhere; the user confirms and pulls to refresh at once.
        backend.data().getAsJsonArray("purchase_orders").remove(order("3"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof OderFragmentcomplete) TestSupport.pull(f.getView().findViewById(R.id.mRefresh), 10, 600);
        }
        // An empty list at the end needs both order 3 and order 4 gone, and the final check shows
        // that order 4, the tapped one, is the order that was deleted.
        TestSupport.waitUntil(() -> list.getCount() == 0);
        assertEquals("deleted", payStatus("4"));
    }
}
