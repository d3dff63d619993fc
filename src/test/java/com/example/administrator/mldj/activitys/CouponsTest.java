/*
 * Checks the coupon screen's two tabs against the test backend: the default list, the expired list
 * after tapping tv_outdata, a pull-to-refresh after the server data changes, and the refresh
 * header after an empty or refused reply. names() reads coupon names through the wrapped adapter,
 * so header rows added by the refresh list never count.
 */
package com.example.administrator.mldj.activitys;

import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.example.administrator.mldj.unity.CouponMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Joins each coupon name with a trailing ';', so two coupons A and B give "A;B;". A null
     * adapter yields the empty string instead of throwing.
     */
    private static String names(ListView list) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; a != null && i < a.getWrappedAdapter().getCount(); i++) {
            s.append(((CouponMessage) a.getWrappedAdapter().getItem(i)).getCoupon_name()).append(';');
        }
        return s.toString();
    }

    @Test
    public void validAndExpiredCouponsApartAndPullRefreshes() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        WoCouponActivity screen = Robolectric.setupActivity(WoCouponActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.coupon_listview);
        // The valid tab is the one shown when the screen opens.
        TestSupport.waitUntil(() -> names(list).equals("满50减5;满100减15;"));

        TestSupport.click(screen, R.id.tv_outdata);
        TestSupport.waitUntil(() -> names(list).equals("新店开业券;"));

        JsonObject old = server.data().getAsJsonArray("coupons").get(0).getAsJsonObject();
        // Moving the first coupon's end date into the past should move it to the expired tab on
        // the next refresh.
        old.addProperty("end_time", "2020-01-01");
        TestSupport.pull(list, 10, 400);
        // The expired tab now lists the past-dated coupon ahead of the one that was already
        // expired.
        TestSupport.waitUntil(() -> names(list).equals("满50减5;新店开业券;"));

        // Replacing the coupon array with an empty one makes the next refresh return no coupons.
        server.data().add("coupons", new JsonArray());
        // The first child of header view 0 is the refresh label. It is taken before the pull so
        // the same view can be checked once the refresh ends.
        TextView header = (TextView) ((ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list)).getChildAt(0);
        TestSupport.pull(list, 10, 400);
        // The label returning to its idle text shows the refresh finished, even though the list
        // came back empty.
        TestSupport.waitUntil(() -> header.getText().toString().equals("下拉刷新") && names(list).isEmpty());
    }

    @Test
    public void refusedListEndsTheRefreshAndDropsTheOtherTabsCoupons() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        WoCouponActivity screen = Robolectric.setupActivity(WoCouponActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.coupon_listview);
        TestSupport.waitUntil(() -> names(list).equals("满50减5;满100减15;"));

        // Changing the shop's seller_id is expected to make the server refuse the coupon request.
        server.data().getAsJsonObject("shop").addProperty("seller_id", "999");
        TestSupport.click(screen, R.id.tv_outdata);
        // After the refusal, the list empties rather than keeping the valid tab's coupons.
        TestSupport.waitUntil(() -> names(list).isEmpty());
        TextView header = (TextView) ((ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list)).getChildAt(0);
        TestSupport.pull(list, 10, 400);
        // A refused reply must still return the header to its idle text.
        TestSupport.waitUntil(() -> header.getText().toString().equals("下拉刷新"));
    }
}
