package com.example.administrator.mldj.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15 the goods pages (ProductFragment with UpFragment / DownFragment) in MainActivity's frame. */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {

    private BackendServer server;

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
        View row = list.getAdapter().getView(position, null, list);
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesListTakeOffEditRefreshAndDeleteGoods() throws Exception {
        server = TestSupport.backend();
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_framlayout, new ProductFragment()).commitNow();
        ViewPager pager = main.findViewById(R.id.shangpin_viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        TestSupport.waitUntil(() -> pages.getItem(1).getView() != null);
        ListView up = pages.getItem(0).getView().findViewById(R.id.pro_right_listview);
        TestSupport.waitUntil(() -> up.getAdapter() != null && up.getAdapter().getCount() == 2);
        assertEquals("奥利奥夹心饼干", ((TextView) up.getAdapter().getView(1, null, up).findViewById(R.id.tv_name)).getText().toString());

        tap(up, 0, R.id.rl_item_xiajia);
        TestSupport.waitUntil(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, up.getAdapter().getCount());
        assertEquals("Y", notSale("1"));
        tap(up, 0, R.id.ll_change_product);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("2", edit.getStringExtra("good_id"));
        ProductChangedActivity changed = Robolectric.buildActivity(ProductChangedActivity.class, edit).setup().get();
        TestSupport.waitUntil(() -> ((TextView) changed.findViewById(R.id.tv_pro_name)).getText().toString().equals("奥利奥夹心饼干"));

        pager.setCurrentItem(1);
        View down = pages.getItem(1).getView();
        ListView downList = down.findViewById(R.id.pro_right_listview);
        TestSupport.waitUntil(() -> downList.getAdapter() != null && downList.getAdapter().getCount() == 1);
        View refresh = down.findViewById(R.id.pro_refresh);
        TestSupport.pull(refresh, 10, 400);
        TextView header = (TextView) ((android.view.ViewGroup) refresh).getChildAt(1);
        assertEquals("正在刷新...", header.getText().toString());
        TestSupport.waitUntil(() -> header.getText().toString().equals("下拉刷新"));

        tap(downList, 0, 0);
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("good_id"));
        tap(downList, 0, R.id.img_delete);
        TestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("deleted", notSale("7"));
        assertEquals(0, downList.getAdapter().getCount());
    }
}
