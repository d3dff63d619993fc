/*
 * Checks the main screen's bottom tabs and menu rows after logging in. Each of the four tabs puts
 * one fragment into main_framlayout and switches the icons so that only the tapped tab shows its
 * selected drawable. Each menu row must start a given screen. The arrays are parallel: one index
 * ties a tab to its icons and fragment, and a row to its screen.
 */
package com.example.administrator.mldj.activitys;

import android.os.Looper;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.example.administrator.mldj.fragments.Dingdan_fragment;
import com.example.administrator.mldj.fragments.MessageFragment;
import com.example.administrator.mldj.fragments.Wo_fragment;
import com.example.administrator.mldj.fragments.Zhangdan_fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static int icon(MainActivity main, int id) {
        // Returns the resource id the view's background drawable was created from, so icons are
        // compared by id.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabsSwapFragmentsAndMenuRowsOpenScreens() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] tabs = {R.id.mOrder, R.id.mProduct, R.id.mAccounts, R.id.mWo};
        int[] selected = {R.drawable.mldj_1x01, R.drawable.mldj_1x03, R.drawable.djiocn_2x09, R.drawable.mldj_1x04};
        int[] unselected = {R.drawable.mldj_1x05, R.drawable.mldj_1x07, R.drawable.djiocn_2x04, R.drawable.mldj_1x08};
        Class<?>[] shown = {Dingdan_fragment.class, Zhangdan_fragment.class, MessageFragment.class, Wo_fragment.class};
        // Going from last to first ends on the order tab, whose selected icon the row checks below
        // rely on.
        for (int i = 3; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            // Idling the main looper lets the fragment transaction commit before the fragment is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], main.getSupportFragmentManager().findFragmentById(R.id.main_framlayout).getClass());
            // Exactly one tab shows its selected icon: for i=1, only mProduct has mldj_1x03, and
            // the other three have their unselected drawables.
            for (int j = 0; j < 4; j++) assertEquals(j == i ? selected[j] : unselected[j], icon(main, tabs[j]));
        }
        int[] rows = {R.id.ll_header, R.id.my_main_header, R.id.ll_today_order, R.id.ll_message,
                R.id.ll_shop_manager, R.id.ll_product_manager, R.id.ll_order_center};
        Class<?>[] opens = {PersonMessage_Activity.class, PersonMessage_Activity.class, Product_Selling_Activity.class,
                WareHouse_Activity.class, Product_ShopingMall_Activity.class, Product_Add_Activity.class, ShopOrdersDetail.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Each row's intent is taken off the queue, so the next row's check sees only its own
            // start.
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Opening a screen from a row must leave the tab icons unchanged.
            assertEquals(R.drawable.mldj_1x01, icon(main, R.id.mOrder));
        }
    }
}
