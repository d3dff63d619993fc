/*
 * Exercises the goods edit screen and the goods add screen: loading a goods record, changing each
 * field through its own editor screen, and sending album or camera pictures back for upload.
 * Results of started activities are fed back by hand with receiveResult. Album picks are answered
 * by Album, a content provider registered under the media store authority. Album.path is static
 * and shared across tests, so each album test sets it before it registers the provider.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** J13 edit goods (ProductChangedActivity) and J14 add goods (Product_Add_Activity). */
@RunWith(RobolectricTestRunner.class)
public class ProductEditTest {
    /**
     * ROWS and LABELS are parallel arrays: tapping ROWS[i] opens an editor whose result must
     * appear in LABELS[i], so both need the same length and order.
     */
    private static final int[] ROWS = {R.id.pro_name1, R.id.pro_price1, R.id.pro_kuncun1, R.id.pro_send_count1,
            R.id.pro_guige, R.id.pro_baozhiqi, R.id.pro_tiaoxingma, R.id.pro_xiangouaccounts};
    private static final int[] LABELS = {R.id.tv_pro_name, R.id.tv_pro_price, R.id.tv_pro_kuncun, R.id.tv_pro_counts,
            R.id.id_tv_pro_guige, R.id.tv_pro_baozhiqi, R.id.tv_pro_tiaoxiangma, R.id.tv_pro_limitcounts};

    /** The album answers through MediaStore's DATA column, as the screens read it. */
    public static class Album extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI or selection, returns one row whose DATA column holds
         * path; with path null it returns null instead.
         */
        @Override public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
            if (path == null) return null; // a picture the media store cannot resolve
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The goods id travels as the "good_id" extra; login comes first, and the external storage
     * directory is created before the screen starts.
     */
    private static ProductChangedActivity edit(String goodsId) throws Exception {
        TestSupport.login();
        Environment.getExternalStorageDirectory().mkdirs();
        return Robolectric.buildActivity(ProductChangedActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductChangedActivity.class).putExtra("good_id", goodsId)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the photo popup from the picture and picks album or camera; returns the picker's request. */
    private static ShadowActivity.IntentForResult pick(Activity a, int picture, int option) {
        a.findViewById(picture).performClick();
        // The popup read here is the latest one the application has shown, so the picture tap must
        // have opened it just before.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void waitForToast(String text) throws InterruptedException {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editLoadsGoodsTakesEditorValuesAndUploadsAlbumPhoto() throws Exception {
        ProductChangedActivity a = edit("1");
        // The name is awaited because the goods record arrives after setup; the other fields are
        // only read once it is there.
        TestSupport.waitUntil(() -> text(a, R.id.tv_pro_name).equals("乐事薯片原味"));
        assertEquals("5.50", text(a, R.id.tv_pro_price));
        a.findViewById(R.id.pro_category1).performClick(); // opened with no list category, as from search
        assertEquals("膨化食品", text(a, R.id.tv_pro_category));
        a.findViewById(R.id.pro_describe).performClick();
        // The description editor receives the current description in the "des" extra.
        Intent describe = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("经典原味薯片", describe.getStringExtra("des"));
        for (int i = 0; i < ROWS.length; i++) {
            a.findViewById(ROWS[i]).performClick();
            Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
            // The editor's class is read from the started intent, so each row may open a different
            // screen while the loop stays the same; its result code and intent are handed back to
            // the edit screen, so for i = 0 the label tv_pro_name must read "新值0".
            Activity editor = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            ((EditText) editor.findViewById(R.id.shop_name_content)).setText("新值" + i);
            editor.findViewById(R.id.shop_name_commit).performClick();
            shadowOf(a).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            assertEquals("新值" + i, text(a, LABELS[i]));
        }
        // A real 40 by 40 PNG is written to the cache directory so the path the provider returns
        // points at a decodable file.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album.path = png.getAbsolutePath();
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        ShadowActivity.IntentForResult album = pick(a, R.id.img_products, R.id.album);
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // After a key press the bitmap shown must still be unrecycled, and the upload must then
        // report success.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_products)).getDrawable()).getBitmap().isRecycled());
        waitForToast("图片上传成功");
        assertNotNull(((ImageView) a.findViewById(R.id.img_products)).getDrawable());
    }

    @Test
    public void albumPictureTheMediaStoreCannotResolveIsLeftAlone() throws Exception {
        // With a null path the provider's query yields null, as for a picture the media store
        // cannot resolve.
        Album.path = null;
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/2"));
        ProductChangedActivity a = edit("1");
        shadowOf(a).receiveResult(pick(a, R.id.img_products, R.id.album).intent, Activity.RESULT_OK, picked);
        // The edit screen gets the unresolvable pick first, with no assertion on it; the add
        // screen must then keep the very same placeholder Drawable object.
        Product_Add_Activity add = Robolectric.buildActivity(Product_Add_Activity.class).setup().get();
        Drawable placeholder = ((ImageView) add.findViewById(R.id.img_products)).getDrawable();
        shadowOf(add).receiveResult(pick(add, R.id.pro_add, R.id.album).intent, Activity.RESULT_OK, picked);
        assertSame(placeholder, ((ImageView) add.findViewById(R.id.img_products)).getDrawable());
    }

    @Test
    public void editShowsFailedGoodsInfoAndFailedUpload() throws Exception {
        // For goods id 99 the screen must report the record as missing by toast.
        ProductChangedActivity a = edit("99");
        waitForToast("商品不存在");
        a.findViewById(R.id.pro_describe).performClick();
        // A directory named mldj_pro.jpg is made under external storage before the camera result
        // arrives, and the small camera bitmap is then expected to end in the upload-failure
        // toast.
        new File(Environment.getExternalStorageDirectory(), "mldj_pro.jpg").mkdirs();
        ShadowActivity.IntentForResult camera = pick(a, R.id.img_products, R.id.cameras);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        waitForToast("图片上传失败");
    }

    @Test
    public void addUploadsLargeCameraPhotoAndShowsIt() throws Exception {
        TestSupport.login();
        Environment.getExternalStorageDirectory().mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activities started during setup are cleared so the next one read is the one the
        // product-manager tap starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ll_product_manager).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Product_Add_Activity.class.getName(), next.getComponent().getClassName());
        Product_Add_Activity add = Robolectric.buildActivity(Product_Add_Activity.class, next).setup().get();
        // 1200 by 1200 gives 1,440,000 pixels; seed 1 makes the noise repeatable and the OR with
        // 0xff000000 makes each pixel fully opaque. Random pixels compress poorly, so the camera
        // bitmap stays large.
        int[] noise = new int[1200 * 1200];
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xff000000 | random.nextInt();
        ShadowActivity.IntentForResult camera = pick(add, R.id.pro_add, R.id.cameras);
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(noise, 1200, 1200, Bitmap.Config.ARGB_8888)));
        waitForToast("图片上传成功");
    }
}
