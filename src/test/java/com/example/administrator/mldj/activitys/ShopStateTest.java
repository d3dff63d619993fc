/*
 * Covers changing the shop's business state from the label on the main screen and from the Me tab.
 * pick() opens the state popup, taps one row and waits until the label shows the chosen text. The
 * server's shop.business_state must then hold that same text. Refused changes are forced by
 * editing seller_id in the server's shop record. They must close the loading dialog and leave the
 * label as it was. A reply that arrives after the Me tab has been left must be handled without the
 * test failing.
 */
package com.example.administrator.mldj.activitys;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopStateTest {

    /** Taps the state label, picks a row of the popup and waits until the label shows that state. */
    private static void pick(View tap, TextView label, int row, String state) throws Exception {
        tap.performClick();
        // Robolectric records the last shown PopupWindow on the application's shadow, so that is
        // where it is read from.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(row).performClick();
        TestSupport.waitUntil(() -> state.equals(label.getText().toString()));
    }

    @Test
    public void mainLabelAndMeTabChangeTheShopState() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView label = (TextView) main.findViewById(R.id.tv_main_shop_state);
        pick(label, label, R.id.tv_busy, "繁忙");
        // The state change must reach the server, not only the label.
        assertEquals("繁忙", server.data().getAsJsonObject("shop").get("business_state").getAsString());

        main.findViewById(R.id.mWo).performClick();
        // Idling the main looper lets the Me tab come up before its state label and row are used.
        shadowOf(Looper.getMainLooper()).idle();
        pick(main.findViewById(R.id.wo_shop_state), (TextView) main.findViewById(R.id.tv_shop_state), R.id.tv_stop_send, "停止送货");
        assertEquals("停止送货", server.data().getAsJsonObject("shop").get("business_state").getAsString());
    }

    @Test
    public void refusedChangeClosesTheDialogAndSaysWhy() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        // The seller_id is changed on the server after login, so the shop the app asks about no
        // longer exists there and the change is refused.
        server.data().getAsJsonObject("shop").addProperty("seller_id", "999");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView label = (TextView) main.findViewById(R.id.tv_main_shop_state);
        String before = label.getText().toString();
        label.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_busy).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !loading.isShowing());
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
        // The refused change must leave the label exactly as it was before the tap.
        assertEquals(before, label.getText().toString());
    }

    @Test
    public void meTabRefusedChangeClosesDialogAndLeftTabTakesTheReply() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.click(main, R.id.mWo);
        TextView label = (TextView) main.findViewById(R.id.tv_shop_state);
        String shown = label.getText().toString();
        JsonObject shop = server.data().getAsJsonObject("shop");
        String seller = shop.get("seller_id").getAsString();
        // The original seller_id is kept so the second half can restore the shop.
        shop.addProperty("seller_id", "0"); // the server no longer knows the shop and answers state 0
        main.findViewById(R.id.wo_shop_state).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_busy).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !loading.isShowing());
        // The refused reply must not change the Me tab's label.
        assertEquals(shown, label.getText().toString());

        shop.addProperty("seller_id", seller);
        main.findViewById(R.id.wo_shop_state).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_stop_send).performClick();
        ShadowDialog.getLatestDialog().cancel(); // a tap outside the dialog, then another tab before the reply
        // Switching to the accounts tab and running the pending transactions takes the Me tab off
        // screen before the reply arrives.
        main.findViewById(R.id.mAccounts).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The server applies the change even though the dialog was cancelled.
        TestSupport.waitUntil(() -> "停止送货".equals(shop.get("business_state").getAsString()));
        for (int i = 0; i < 10; i++) { // the reply reaches the Me tab's handler after it left the screen
            // Each round sleeps 20 ms to let the reply arrive and then idles the main looper to
            // deliver it, about 200 ms over ten rounds.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
