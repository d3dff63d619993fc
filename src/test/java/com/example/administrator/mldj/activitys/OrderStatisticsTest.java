/*
 * Drives the order-center screen, reached from MainActivity's Me tab, against the backend data. It
 * reads the order count and amount for today and for yesterday, then moves every order's time so
 * today holds none and checks that the figures are hidden and a toast appears. Each period tap
 * reloads the figures, so the test waits on the count text before it reads the amount.
 */
package com.example.administrator.mldj.activitys;

import android.view.View;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J09: order statistics (Me tab, 订单中心): each period's order count and amount; a period with none hides them. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatisticsTest {

    @Test
    public void eachPeriodShowsItsFiguresAndAnEmptyOneHidesThem() throws Exception {
        BackendServer backend = TestSupport.backend();
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mWo).performClick();
        // The looper is idled so the Me tab's content is attached before wo_order_center is looked
        // up.
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.wo_order_center).performClick();
        // The activity is built from the intent that MainActivity started, so it gets whatever
        // extras the tap put on it.
        OrderCenterActivity center = Robolectric.buildActivity(OrderCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View total = center.findViewById(R.id.order_total);
        TextView nums = (TextView) center.findViewById(R.id.order_nums);
        TextView price = (TextView) center.findViewById(R.id.order_price);
        // Today: four orders, 17.00 + 27.00 + 7.90 + 9.00.
        TestSupport.waitUntil(() -> "4单".contentEquals(nums.getText()));
        assertEquals("￥60.90", price.getText().toString());
        // Yesterday: two orders, the cancelled one left out of the amount.
        center.findViewById(R.id.order_yestoday).performClick();
        TestSupport.waitUntil(() -> "2单".contentEquals(nums.getText()));
        assertEquals("￥13.00", price.getText().toString());

        // Every order in the backend JSON gets a date in 2000, which is neither today nor
        // yesterday; the test relies on the server reading this data afresh on the next request.
        for (JsonElement e : backend.data().getAsJsonArray("orders")) {
            e.getAsJsonObject().addProperty("post_time", "2000-01-01 09:30:00");
        }
        center.findViewById(R.id.order_today).performClick();
        TestSupport.waitUntil(() -> total.getVisibility() == View.GONE);
        assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
    }
}
