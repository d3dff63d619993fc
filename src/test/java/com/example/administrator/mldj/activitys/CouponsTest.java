package com.example.administrator.mldj.activitys;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.example.administrator.mldj.unity.CouponMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /** Drags a list down from its top and lets go, as a user's pull. */
    static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
    }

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
        TestSupport.waitUntil(() -> names(list).equals("满50减5;满100减15;"));

        TestSupport.click(screen, R.id.tv_outdata);
        TestSupport.waitUntil(() -> names(list).equals("新店开业券;"));

        JsonObject old = server.data().getAsJsonArray("coupons").get(0).getAsJsonObject();
        old.addProperty("end_time", "2020-01-01");
        pull(list);
        TestSupport.waitUntil(() -> names(list).equals("满50减5;新店开业券;"));
    }
}
