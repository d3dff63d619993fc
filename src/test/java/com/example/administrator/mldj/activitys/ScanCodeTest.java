/*
 * Checks how the main screen handles a scan result. A QR code holding Base64 of a JSON payment
 * request opens SweepPaymentActivity with the decoded JSON, and any other text only shows a toast.
 * The scanner is opened from the main screen and given a rendered QR frame through CameraStandIn.
 * Once MipcaActivityCapture finishes, its result is handed back to the main screen with the
 * recorded intent.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    @Test
    public void base64CodeOpensSweepPaymentOtherTextIsShown() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ll_acounts_center).performClick();
        // The scanner is started for a result. The main screen only acts on a result that comes
        // back with request code 66.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(66, scan.requestCode);

        String paid = "{\"seller_id\":\"1\",\"money\":\"12.50\"}";
        // The JSON is Base64-encoded with NO_WRAP, so there are no line breaks, and then drawn as
        // a 200 by 200 QR matrix. The assertion on the result extra shows the main screen decodes
        // it back to the exact original JSON.
        BitMatrix m = new QRCodeWriter().encode(Base64.encodeToString(paid.getBytes("UTF-8"), Base64.NO_WRAP), BarcodeFormat.QR_CODE, 200, 200);
        int[] frame = new int[200 * 200];
        // Pixel index i is column i % 200 and row i / 200. For example, index 401 is column 1, row
        // 2. Set modules become opaque black and all others opaque white.
        for (int i = 0; i < frame.length; i++) frame[i] = m.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        CameraStandIn.frameWidth = 200;
        // The frame and its width are placed in CameraStandIn before the capture screen is built
        // on the next line.
        CameraStandIn.nextFrame = frame;
        Activity capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        // The capture screen finishes itself once it has a result, so the test polls for that
        // instead of checking at once.
        TestSupport.waitUntil(capture::isFinishing);
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent sweep = shadowOf(main).getNextStartedActivity();
        assertEquals(SweepPaymentActivity.class.getName(), sweep.getComponent().getClassName());
        assertEquals(paid, sweep.getStringExtra("result"));
        assertTrue(sweep.getBooleanExtra("isScanCode", false));
        shadowOf(main).clearNextStartedActivities();

        // A plain-text result starts nothing. Its text must appear in the app's custom toast
        // layout, read through R.id.textView.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "欢迎光临本店"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("欢迎光临本店", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString());
    }
}
