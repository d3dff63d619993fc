package com.example.administrator.mldj.activitys;

import android.view.View;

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

/** J09: order statistics (Me tab, 订单中心) per period; the totals come back after a period with none. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatisticsTest {

    @Test
    public void totalsShowAgainAfterAnEmptyPeriod() throws Exception {
        BackendServer backend = TestSupport.backend();
        TestSupport.login();
        for (JsonElement e : backend.data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("post_time").getAsString().startsWith(java.time.LocalDate.now().toString())) {
                e.getAsJsonObject().addProperty("post_time", "2000-01-01 09:30:00");
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mWo).performClick();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.wo_order_center).performClick();
        OrderCenterActivity center = Robolectric.buildActivity(OrderCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View total = center.findViewById(R.id.order_total);
        TestSupport.waitUntil(() -> total.getVisibility() == View.GONE);
        assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
        center.findViewById(R.id.order_yestoday).performClick();
        TestSupport.waitUntil(() -> total.getVisibility() == View.VISIBLE);
    }
}
