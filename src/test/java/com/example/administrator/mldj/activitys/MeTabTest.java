/*
 * Covers the Me tab, the profile screen, shop management and the new-store form against the test
 * backend. Child screens opened for a result are replayed by hand. edit() builds the one-line
 * editor from the recorded intent, types, commits and feeds the result back. crop() answers the
 * crop request with a solid 150x150 bitmap. button() walks a view tree to find a button by its
 * label, which is how the date dialog is confirmed. Results are read from views, toasts, stored
 * preferences, the server's JSON data, a saved QR image decoded with ZXing, and the log.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import backend.BackendServer;
import iutils.Futil;

import static com.example.administrator.mldj.TestSupport.waitUntil;
import static com.example.administrator.mldj.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me tab (J21), profile (J22), shop management (J23) and new store (J24). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Returns a TextView's text by id; a view of another type fails the cast.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row, types into the one-line editor it opens, commits and hands the result back. */
    private static void edit(Activity a, int row, Class<?> editor, int field, int commit, String value) {
        click(a, row);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Fails at once if the row opened a different editor from the one expected.
        assertEquals(editor.getName(), started.intent.getComponent().getClassName());
        Activity e = Robolectric.buildActivity(editor.asSubclass(Activity.class), started.intent).setup().get();
        ((EditText) e.findViewById(field)).setText(value);
        e.findViewById(commit).performClick();
        // The editor's result code and intent go back to the parent, as onActivityResult would
        // receive them.
        shadowOf(a).receiveResult(started.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    /** Answers the crop screen the photo flow starts with a 150x150 picture. */
    private static Bitmap crop(Activity a) {
        // The photo flow must have queued a crop action as its next for-result start; any other
        // action fails the test.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // The bitmap goes in the data extra of a RESULT_OK reply. The same object is returned so a
        // caller can check that the screen displays exactly it.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return photo;
    }

    /**
     * Depth-first search. A view matches if it is a Button with exactly this label; otherwise each
     * child of a ViewGroup is searched in order and the first match wins. Returns null when
     * nothing matches.
     */
    private static Button button(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), label);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void meTabShowsSellerSavesShopQrCodeAndOpensRows() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mWo).performClick();
        // The Me fragment's views exist only after the tab switch is processed, so the test waits
        // before reading the nickname.
        waitUntil(() -> main.findViewById(R.id.wo_nickName) != null);
        assertEquals("老王", text(main, R.id.wo_nickName));

        main.findViewById(R.id.wo_shop_code).performClick();
        // The test waits for the QR dialog to be shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.img_shop_qrCode);
        // The picture arrives asynchronously, so the long press waits until the image view has a
        // drawable.
        waitUntil(() -> qr.getDrawable() != null);
        // A long press saves the picture. The test then reads the file mldj_qr.jpg from external
        // storage.
        qr.performLongClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        BufferedImage img = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "mldj_qr.jpg"));
        // getRGB fills one int per pixel in row order, the layout RGBLuminanceSource expects.
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
        // The QR text is Base64. Decoded as UTF-8, it must contain the shop name that shop
        // management shows in a later test.
        assertTrue(new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8).contains("老王便利店"));

        int[] rows = {R.id.wo_today_order, R.id.wo_accounts, R.id.wo_order_center, R.id.wo_shop_manager,
                R.id.wo_send_manager, R.id.wo_youhuijuan, R.id.wo_setting, R.id.wo_detail};
        Class<?>[] screens = {Wo_NewStore_Activity.class, StoreListActivity.class, OrderCenterActivity.class,
                Shop_Manager_Activity.class, DeliveryActivity.class, WoCouponActivity.class, SettingActivity.class,
                PersonMessage_Activity.class};
        // Parallel arrays: row i must start screens[i]. getNextStartedActivity takes each intent
        // off the queue, so each check sees only its own row's start.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        TestSupport.backend(); // fresh seed: the QR picture is no longer served
        // The same dialog's image is long-pressed again, and this time the save is expected to
        // fail.
        qr.performLongClick();
        waitUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileEditsSaveAndNewAvatarUploads() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        // The camera step below runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonMessage_Activity p = Robolectric.buildActivity(PersonMessage_Activity.class).setup().get();
        assertEquals("王建国", text(p, R.id.tv_name));
        edit(p, R.id.shop_name, ShopName_Activity.class, R.id.shop_name_content, R.id.shop_name_commit, "王小明");
        edit(p, R.id.rl_nickName, NickName_Activity.class, R.id.shop_name_content, R.id.shop_name_commit, "小王");
        edit(p, R.id.rl_phone, Shop_mobile_Activity.class, R.id.shop_phone_content, R.id.shop_phone_commit, "13911112222");
        click(p, R.id.rl_birthday);
        // Confirming the date dialog without changing it stores its initial date; the saved
        // birthday is later expected to be 1988-1-1.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        click(p, R.id.tv_girl);
        click(p, R.id.message_save);
        Dialog saving = ShadowDialog.getLatestDialog();
        // Saving shows a progress dialog, and its closing marks the arrival of the reply.
        waitUntil(() -> !saving.isShowing());
        JsonObject user = server.data().getAsJsonObject("user");
        // All five server fields are compared as one string, so a mismatch shows every value at
        // once.
        assertEquals("王小明|小王|13911112222|1988-1-1|女", user.get("ture_name").getAsString() + "|"
                + user.get("nick_name").getAsString() + "|" + user.get("telephone").getAsString() + "|"
                + user.get("birthday").getAsString() + "|" + user.get("sex").getAsString());
        // The new nickname is also kept in preferences under the key nickname.
        assertEquals("小王", Futil.getValue2(p, "nickname", 2));

        // camera, crop, upload: the camera's reply must not touch the name row
        click(p, R.id.rl_header);
        View camera = shadowOf(MeiLinApplication.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cameras);
        // The camera entry is triggered with a raw ACTION_DOWN touch event rather than
        // performClick.
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowActivity.IntentForResult shot = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera reply carries no data. The screen is expected to go on to the crop request
        // without touching the name row.
        shadowOf(p).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        // The name row still holds the value set through the editor earlier.
        assertEquals("王小明", text(p, R.id.tv_name));
        crop(p);
        waitUntil(() -> "头像设置成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = user.get("avatar").getAsString();
        // The uploaded avatar URL points at the local test server.
        assertTrue(avatar.startsWith("http://127.0.0.1"));
        // The same URL is stored in preferences under photohead.
        assertEquals(avatar, Futil.getValue2(p, "photohead", 2));
    }

    @Test
    public void profileSaveWithoutNicknameIsRefusedAndClosesTheDialog() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        PersonMessage_Activity p = Robolectric.buildActivity(PersonMessage_Activity.class).setup().get();
        // An empty nickname is committed through the editor.
        edit(p, R.id.rl_nickName, NickName_Activity.class, R.id.shop_name_content, R.id.shop_name_commit, "");
        click(p, R.id.message_save);
        Dialog saving = ShadowDialog.getLatestDialog();
        waitUntil(() -> !saving.isShowing());
        // Once the dialog closes, the toast must report the empty nickname.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // The server's nickname is still the seeded one.
        assertEquals("老王", server.data().getAsJsonObject("user").get("nick_name").getAsString());
    }

    @Test
    public void shopManagerShowsShopTakesEditorValuesAndUploadsLogo() throws Exception {
        TestSupport.login();
        Shop_Manager_Activity s = Robolectric.buildActivity(Shop_Manager_Activity.class).setup().get();
        // The test waits for the shop data reply to fill the name row.
        waitUntil(() -> text(s, R.id.tv_shopName).equals("老王便利店"));
        assertEquals("0755-86000000", text(s, R.id.tv_shopPhone));
        // All five editors reuse the shop-name field and commit ids.
        int f = R.id.shop_name_content, c = R.id.shop_name_commit;
        edit(s, R.id.shop_jianjie, Pro_Describe_Activity.class, f, c, "新鲜水果");
        edit(s, R.id.shop_gonggao, Shop_Gonggao_Activity.class, f, c, "周末八折");
        edit(s, R.id.shop_phone, ShopPhone_Activity.class, f, c, "0755-1234");
        edit(s, R.id.shop_relative, Shop_Relative_Activity.class, f, c, "李四");
        edit(s, R.id.shop_servicetype, ShopType_Activity.class, f, c, "便利店");
        assertEquals("新鲜水果|周末八折|0755-1234|李四|便利店", text(s, R.id.tv_jianjie) + "|" + text(s, R.id.tv_publicReport)
                + "|" + text(s, R.id.tv_shopPhone) + "|" + text(s, R.id.tv_relative) + "|" + text(s, R.id.tv_shopservice));
        click(s, R.id.shop_zhizhao);
        // This row is checked with getNextStartedActivity, a plain start rather than one for a
        // result.
        assertEquals(Shop_ZhiZhao_Activity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // logo from the album: neither the pick nor the crop may blank the rows edited above
        click(s, R.id.shop_logo);
        // Choosing the album entry of the latest popup is expected to start an ACTION_PICK
        // request.
        shadowOf(MeiLinApplication.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick reply carries a content URI, and the screen is expected to follow it with a
        // crop request.
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap photo = crop(s);
        assertEquals("新鲜水果|0755-1234", text(s, R.id.tv_jianjie) + "|" + text(s, R.id.tv_shopPhone));
        // The logo view must show the very bitmap the crop reply carried.
        assertEquals(photo, ((android.graphics.drawable.BitmapDrawable) ((ImageView) s.findViewById(R.id.logo)).getDrawable()).getBitmap());
        // The upload outcome is visible only in the log, so the test waits for a
        // Shop_Manager_Activity log line containing state==1.
        waitUntil(() -> ShadowLog.getLogsForTag("Shop_Manager_Activity").stream().anyMatch(l -> l.msg.contains("state==1")));
    }

    @Test
    public void newStoreSendsCodePassesFilledFormAndNamesMissingField() throws Exception {
        TestSupport.backend();
        Wo_NewStore_Activity n = Robolectric.buildActivity(Wo_NewStore_Activity.class).setup().get();
        ((EditText) n.findViewById(R.id.wo_phoneNumber)).setText("13900001111");
        n.findViewById(R.id.wo_getCode).performClick();
        // Once the send toast appears, BackendServer.lastCode gives the code the server produced
        // for that phone, and that code is typed in next.
        waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) n.findViewById(R.id.wo_vertif_code)).setText(BackendServer.lastCode("13900001111"));
        ((EditText) n.findViewById(R.id.wo_new_psw)).setText("abc123");
        ((EditText) n.findViewById(R.id.wo_confirm_psw)).setText("abc123");
        n.findViewById(R.id.shop_type).performClick();
        // The type editor is started for a result, and its reply sets shop_tv_type.
        Intent typeIntent = shadowOf(n).getNextStartedActivityForResult().intent;
        ShopType_Activity type = Robolectric.buildActivity(ShopType_Activity.class, typeIntent).setup().get();
        ((EditText) type.findViewById(R.id.shop_name_content)).setText("水果");
        type.findViewById(R.id.shop_name_commit).performClick();
        shadowOf(n).receiveResult(typeIntent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertEquals("水果", text(n, R.id.shop_tv_type));
        // Toasts are cleared first, so a null toast after the tap shows the filled form raised
        // none.
        ShadowToast.reset();
        n.findViewById(R.id.wo_commit).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) n.findViewById(R.id.wo_vertif_code)).setText("");
        n.findViewById(R.id.wo_commit).performClick();
        // With the code blank, the toast names the missing field.
        assertEquals("信息不完整：验证码", ShadowToast.getTextOfLatestToast());
        // The incomplete form keeps the screen open.
        assertFalse(n.isFinishing());
    }
}
