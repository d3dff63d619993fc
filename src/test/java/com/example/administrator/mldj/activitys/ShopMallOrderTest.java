/*
 * Walks the supplier mall purchase flow against BackendServer. Goods are counted into the cart
 * from the mall list or the detail screen, and the cart shows the total and delivery fee. The
 * confirm screen takes an address and delivery date, and submitting creates a purchase order and
 * opens PayActivity. Other tests cover an empty category, a failing goods reply, totals under a
 * decimal-comma locale, refusal without address or goods, and a fee below the free-delivery
 * threshold. Screens are chained with open(), which checks the next started intent and builds the
 * activity from it. Cart contents live in the sql_shoppingcar table.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.example.administrator.mldj.sql.MySqlHelper;
import com.example.administrator.mldj.unity.ProductMall;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

import backend.BackendServer;

import iutils.SharedPreUtils;

import static com.example.administrator.mldj.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopMallOrderTest {

    /**
     * Fails unless the next intent started by from targets type, then sets that activity up from
     * that same intent so its extras arrive as the app sent them. Each call consumes one started
     * intent.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A ListView has no child rows until it is measured and laid out. One fixed 1080 by 1920 pass
     * lets getChildAt(0) return the first row.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Clicks the first view in the dialog whose text contains label. FIND_VIEWS_WITH_TEXT matches
     * contained text case-insensitively. With no match, found.get(0) throws
     * IndexOutOfBoundsException.
     */
    private static void click(Dialog d, String label) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Reads the app's custom toast through R.id.textView. It returns null before any toast exists,
     * so waitUntil can poll it without throwing.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.textView)).getText().toString();
    }

    /** Logs in and opens the supplier mall from the main screen's side menu. */
    private static Product_ShopingMall_Activity openMall() throws Exception {
        MainActivity main = open(TestSupport.login(), MainActivity.class);
        main.findViewById(R.id.ll_shop_manager).performClick();
        return open(main, Product_ShopingMall_Activity.class);
    }

    /** Puts two selected goods at 5.00 into the cart table, as the mall's plus button does. */
    private static void twoSelectedInTheCart() {
        ContentValues row = new ContentValues();
        row.put("_id", "101");
        row.put("purchase_price", "5.00");
        row.put("counts", 2);
        row.put("isSelecteds", "true");
        new MySqlHelper().getWritableDatabase().insert("sql_shoppingcar", null, row);
    }

    /**
     * Opens the address manager from the confirm screen and waits for its list to load. It picks
     * the first address and delivers that screen's result back to the confirm screen. The confirm
     * activity is returned so a click can be chained onto it.
     */
    private static ConfirmOrderActivity pickAddress(ConfirmOrderActivity confirm) throws Exception {
        confirm.findViewById(R.id.lly_selectrecievead).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        AdressmangerActivity adr = Robolectric.buildActivity(AdressmangerActivity.class, pick).setup().get();
        ListView list = (ListView) adr.findViewById(R.id.lv_adress);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        shadowOf(confirm).receiveResult(pick, shadowOf(adr).getResultCode(), shadowOf(adr).getResultIntent());
        return confirm;
    }

    @Test
    public void mallToCartToConfirmToPay() throws Exception {
        BackendServer server = TestSupport.backend();
        Product_ShopingMall_Activity mall = openMall();
        ListView goods = (ListView) mall.findViewById(R.id.pro_right_listview);
        // The goods list fills after the backend replies, so rows are only laid out once the
        // adapter has items.
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        layout(goods);
        View row = goods.getChildAt(0);
        // Plus then minus brings the mall's cart count back to 0, and plus then add raise it to 2.
        // tv_nums is polled because it is updated after the click returns.
        row.findViewById(R.id.tv_item_plus).performClick();
        row.findViewById(R.id.tv_item_sub).performClick();
        waitUntil(() -> text(mall, R.id.tv_nums).equals("0"));
        row.findViewById(R.id.tv_item_plus).performClick();
        row.findViewById(R.id.tv_item_add).performClick();
        waitUntil(() -> text(mall, R.id.tv_nums).equals("2"));
        // the row's view recycled for a product not in the cart hands the detail screen no stale count
        goods.getAdapter().getView(1, row, goods).findViewById(R.id.product_details).performClick();
        assertEquals("0", shadowOf(mall).getNextStartedActivity().getStringExtra("counts"));
        // Binding position 0 into the same view puts the first product back into row. The detail
        // click below then opens that product.
        goods.getAdapter().getView(0, row, goods);

        // A one-element array lets the anonymous observer set a flag that the later lambda can
        // read, since captured locals must be effectively final.
        boolean[] refreshed = {false};
        goods.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        row.findViewById(R.id.product_details).performClick();
        ProductDetailDialog detail = open(mall, ProductDetailDialog.class);
        detail.findViewById(R.id.img_add).performClick();
        // Adding on the detail screen must both notify the mall adapter and raise the count from 2
        // to 3.
        waitUntil(() -> refreshed[0] && text(mall, R.id.tv_nums).equals("3"));

        mall.findViewById(R.id.img_gwc).performClick();
        ShopCart cart = open(mall, ShopCart.class);
        // 15.00 for 3 units is 5.00 each, the same unit price twoSelectedInTheCart uses.
        assertEquals("15.00", text(cart, R.id.tv_totalprice));
        assertEquals("免费配送", text(cart, R.id.send_fee));
        cart.findViewById(R.id.btn_jiesuan).performClick();
        ConfirmOrderActivity confirm = pickAddress(open(cart, ConfirmOrderActivity.class));
        confirm.findViewById(R.id.rrl_Deliverytime).performClick();
        // The date dialog is confirmed without changes, so the confirm screen must show the
        // picker's starting date, which the order must also carry.
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("2016-1-1", text(confirm, R.id.tv_dilieverdata));

        confirm.findViewById(R.id.tv_tijiao).performClick();
        // Submitting goes through the backend first, so the test polls until some activity is
        // started before open() consumes it.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        PayActivity pay = open(confirm, PayActivity.class);
        // The last entry of purchase_orders is the order just submitted. Its id, pay status,
        // delivery date and line count are checked against what the flow showed.
        JsonArray orders = server.data().getAsJsonArray("purchase_orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("订单号：" + order.get("gorder_id").getAsString(), text(pay, R.id.tv_pay_orderid));
        assertEquals("支付金额：￥15.00", text(pay, R.id.tv_pay_money));
        assertEquals("待付款", order.get("pay_status").getAsString());
        assertEquals("2016-1-1", order.get("delivery_time").getAsString());
        JsonObject line = order.getAsJsonObject("product_info").getAsJsonArray("product_list").get(0).getAsJsonObject();
        assertEquals("3", line.get("goods_num").getAsString());
        // After submitting, the mall's static product count must be back at 0.
        assertEquals(0, Product_ShopingMall_Activity.getproductcount());
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("订单未支付", text(pay, R.id.tv_pay_state));
    }

    /**
     * Expanding group 2 must load exactly one row, the rice good. Clicking child 1 of that group
     * must then load an empty list and leave the latest dialog closed.
     */
    @Test
    public void anEmptyCategoryShowsNoRowsAndClosesTheDialog() throws Exception {
        TestSupport.backend();
        Product_ShopingMall_Activity mall = openMall();
        ExpandableListView tree = (ExpandableListView) mall.findViewById(R.id.pro_left_list);
        ListView goods = (ListView) mall.findViewById(R.id.pro_right_listview);
        waitUntil(() -> tree.getExpandableListAdapter() != null && goods.getAdapter() != null);
        tree.expandGroup(2);
        waitUntil(() -> goods.getAdapter().getCount() == 1
                && ((ProductMall) goods.getAdapter().getItem(0)).getGoods_name().equals("福临门大米"));
        // getChildView builds a fresh child view outside the tree, so its click runs the child's
        // handler without the tree being laid out.
        tree.getExpandableListAdapter().getChildView(2, 1, true, null, tree).findViewById(R.id.pro_son_name).performClick();
        waitUntil(() -> goods.getAdapter().getCount() == 0 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedGoodsRepliesCloseTheDialog() throws Exception {
        BackendServer server = TestSupport.backend();
        Product_ShopingMall_Activity mall = openMall();
        ExpandableListView tree = (ExpandableListView) mall.findViewById(R.id.pro_left_list);
        ListView goods = (ListView) mall.findViewById(R.id.pro_right_listview);
        waitUntil(() -> tree.getExpandableListAdapter() != null && goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        server.data().remove("goods_data"); // the backend fails: the screen gets the network-error reply
        tree.expandGroup(2);
        // After the failing reply the list must be empty and the dialog closed. A child click
        // under the same failure must also end with no dialog showing.
        waitUntil(() -> goods.getAdapter().getCount() == 0 && !ShadowDialog.getLatestDialog().isShowing());
        tree.getExpandableListAdapter().getChildView(2, 1, true, null, tree).findViewById(R.id.pro_son_name).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Under Locale.GERMANY, default number formatting writes 10,00, yet the cart must show
     * "10.00". The finally block restores the previous default locale so later tests in the same
     * JVM see it.
     */
    @Test
    public void cartTotalsUnderACommaLocale() throws Exception {
        TestSupport.login();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            twoSelectedInTheCart();
            ShopCart cart = Robolectric.buildActivity(ShopCart.class).setup().get();
            assertEquals("10.00", text(cart, R.id.tv_totalprice));
            assertEquals("免费配送", text(cart, R.id.send_fee));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Without an address, submit must give the incomplete-address toast. With an address but no
     * cart rows, it must give the empty-cart toast. Neither case may start a screen or add to
     * purchase_orders, which is checked against the count taken before.
     */
    @Test
    public void submitWithoutAddressOrGoodsIsRefused() throws Exception {
        BackendServer server = TestSupport.backend();
        shadowOf(TestSupport.login()).clearNextStartedActivities();
        int before = server.data().getAsJsonArray("purchase_orders").size();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("send_fee", "0.00")).setup().get();
        confirm.findViewById(R.id.tv_tijiao).performClick();
        waitUntil(() -> "地址信息不完整".equals(toast()));
        pickAddress(confirm).findViewById(R.id.tv_tijiao).performClick();
        waitUntil(() -> "购物车为空".equals(toast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(before, server.data().getAsJsonArray("purchase_orders").size());
    }

    /**
     * With send_start 30 and send_fee 5, the 10.00 cart is below the threshold. The fee line shows
     * 5 and the total becomes 10.00 + 5 = 15.00. Checkout first opens a dialog, and its
     * go-to-checkout button must still start ConfirmOrderActivity with send_fee "5".
     */
    @Test
    public void belowFreeDeliveryCheckoutGoesOnAfterDialog() throws Exception {
        TestSupport.login();
        MeiLinApplication app = MeiLinApplication.getApplication();
        SharedPreUtils.putValue("send_start", "30", SharedPreUtils.STRING, app);
        SharedPreUtils.putValue("send_fee", "5", SharedPreUtils.STRING, app);
        try {
            twoSelectedInTheCart();
            ShopCart cart = Robolectric.buildActivity(ShopCart.class).setup().get();
            assertEquals("含配送费￥5", text(cart, R.id.send_fee));
            assertEquals("15.00", text(cart, R.id.tv_totalprice));
            cart.findViewById(R.id.btn_jiesuan).performClick();
            click(ShadowDialog.getLatestDialog(), "去结算");
            Intent next = shadowOf(cart).getNextStartedActivity();
            assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("5", next.getStringExtra("send_fee"));
        } finally {
            // Both preferences are reset to 0.00 in finally, so later tests in the same process
            // see no fee and no threshold.
            SharedPreUtils.putValue("send_start", "0.00", SharedPreUtils.STRING, app);
            SharedPreUtils.putValue("send_fee", "0.00", SharedPreUtils.STRING, app);
        }
    }
}
