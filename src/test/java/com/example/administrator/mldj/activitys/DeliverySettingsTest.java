/*
 * Fills the delivery, invoice and promotion setting screens reached from the delivery menu, then
 * checks what ends up in the app's stored preferences. open() and edit() replay what Android would
 * do: they take the intent a tap recorded and build that screen from it. edit() also types into
 * the child's fields, commits, and feeds the child's result code and intent back to the parent.
 * pref() reads each stored value, so a whole screen's outcome can be compared as one comma-joined
 * string.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.administrator.mldj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import iutils.Futil;

import static com.example.administrator.mldj.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliverySettingsTest {

    /**
     * Resolves the started screen's class from the intent's component name and builds it with that
     * same intent, so its extras arrive.
     */
    static Activity open(Activity from, int row) throws Exception {
        click(from, row);
        Intent i = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** Taps row on parent (started for result), fills the child screen's fields, commits, hands its result back. */
    static void edit(Activity parent, int row, int[] fields, String[] values, int commit) throws Exception {
        click(parent, row);
        // The for-result queue is read because the parent started the child with
        // startActivityForResult; the plain started queue would not hold it.
        ShadowActivity.IntentForResult s = shadowOf(parent).getNextStartedActivityForResult();
        Activity c = Robolectric.buildActivity(Class.forName(s.intent.getComponent().getClassName()).asSubclass(Activity.class), s.intent).setup().get();
        // fields and values are parallel arrays of equal length; each value goes into the field at
        // the same index.
        for (int k = 0; k < fields.length; k++) ((EditText) c.findViewById(fields[k])).setText(values[k]);
        click(c, commit);
        // The parent's row changes only once the child's result is delivered here by hand.
        shadowOf(parent).receiveResult(s.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /** A tap, after the looper has run (ButterKnife ignores a second tap until it has). */
    private static String pref(String key) {
        // Reads the value stored under key through Futil.getValue2 and casts it to String, so a
        // key stored as another type fails with ClassCastException.
        return (String) Futil.getValue2(com.example.administrator.mldj.MeiLinApplication.getApplication(), key, 2);
    }

    @Test
    public void deliveryInvoiceAndPromotionSettingsAreSaved() throws Exception {
        Activity menu = Robolectric.setupActivity(DeliveryActivity.class);

        Activity deliver = open(menu, R.id.delivery_setting);
        RadioGroup type = (RadioGroup) deliver.findViewById(R.id.rg_delivery_type);
        RadioGroup pay = (RadioGroup) deliver.findViewById(R.id.rg_fee_type);
        // Checking the second child of each group is expected to save is_door N and is_delivery Y,
        // and pay_online N and pay_cash Y.
        type.check(type.getChildAt(1).getId());
        pay.check(pay.getChildAt(1).getId());
        // The fee editor takes two values, 5 and 30. They reappear in the row summary below and as
        // price and nofee.
        edit(deliver, R.id.rl_delivery_fee, new int[]{R.id.fee, R.id.nofee}, new String[]{"5", "30"}, R.id.commit);
        // The scope editor reuses the shop-name field and commit ids.
        edit(deliver, R.id.delivery_scope, new int[]{R.id.shop_name_content}, new String[]{"3"}, R.id.shop_name_commit);
        edit(deliver, R.id.rl_speed, new int[]{R.id.time}, new String[]{"40"}, R.id.commit);
        assertEquals("配送费：5元,满30元免配送费", ((TextView) deliver.findViewById(R.id.delivery_type)).getText().toString());
        // The stored values are checked only after save is tapped.
        click(deliver, R.id.save);
        assertEquals("N,Y,5,30,N,Y,3,40", String.join(",", pref("is_door"), pref("is_delivery"), pref("price"),
                pref("nofee"), pref("pay_online"), pref("pay_cash"), pref("delivery_range"), pref("delivery_speed")));

        Activity bill = open(menu, R.id.bill_setting);
        ((RadioGroup) bill.findViewById(R.id.rg_bill_type)).check(R.id.bill_vat);
        ((EditText) bill.findViewById(R.id.bill_content)).setText("办公用品");
        // The invoice values are read back after this screen's own save.
        click(bill, R.id.save);
        assertEquals("Y,增值发票,办公用品", String.join(",", pref("is_invoice"), pref("invoice_type"), pref("invoice_content")));

        Activity promo = open(menu, R.id.promotion_setting);
        // Tapping is_coupon is expected to set discount_by_coupon to Y while discount_in_store
        // stays N.
        click(promo, R.id.is_coupon);
        // The discount editor also reuses the shop-name field and commit ids, and its 8.5 is shown
        // in tv_discount before the commit.
        edit(promo, R.id.pay_discount, new int[]{R.id.shop_name_content}, new String[]{"8.5"}, R.id.shop_name_commit);
        assertEquals("享受8.5折优惠", ((TextView) promo.findViewById(R.id.tv_discount)).getText().toString());
        click(promo, R.id.commit);
        assertEquals("Y,N,8.5", String.join(",", pref("discount_by_coupon"), pref("discount_in_store"), pref("discount_online_pay")));
    }
}
