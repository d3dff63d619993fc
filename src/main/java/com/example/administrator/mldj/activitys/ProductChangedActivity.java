/*
 * Shows one product's details for editing. When started with a "good_id" extra, it requests the
 * product info, parses the JSON reply into a ProductInfo and fills the labels, check boxes and
 * picture. Each row opens a child editor with its own request code, and onActivityResult copies
 * the returned text back into the matching label. Tapping the picture opens a popup for album or
 * camera; the chosen image is compressed to a file and uploaded, and the URL in the upload reply
 * is loaded back into the picture. All network replies arrive through one Handler, told apart by
 * the codes -48 and -49.
 */
package com.example.administrator.mldj.activitys;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.camerautils.CameraUtils;
import com.example.administrator.mldj.net.VolleyUtil;
import com.example.administrator.mldj.unity.ProductInfo;
import com.google.gson.Gson;
import com.example.administrator.mldj.imageutils.LwImageLoader;

import iutils.Command;
import iutils.Futil;
import iutils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductChangedActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back;
    private static final int PICTURE_CROP = 3;
    private TextView cancel;
    private TextView tv_album;
    private TextView tv_camera;
    private LinearLayout tv_save;
    private View popView;
    private PopupWindow popWindow;
    private View containView;
    private RelativeLayout rl_guige, rl_describe, rl_baozhiqi, rl_rcode, rl_limitcounts;
    private RelativeLayout name, category, price, hasSend, kuncun;
    private RadioButton shangjia, xiajia;
    private CheckBox rb_recommend, rb_hot, rb_discount;
    private LwImageLoader imgLoader;
    private static final String TAG = "ProductChangedActivity";
    private String sort_name ;

    /**
     * Bound by ButterKnife.bind in onCreate, which has to run after setContentView so that the
     * view exists to bind.
     */
    @BindView(R.id.img_products)
    ImageView imgProducts;

    /**
     * Request codes for the album and camera screens; they lie outside the 1 to 9 range used by
     * the field editors, so the two switches in onActivityResult never match the same request.
     */
    private static final int ALBUM_RESPONSE = 99;
    private static final int CAMERA_RESPONSE = 100;
    /**
     * Holds the description returned by the describe editor under request 1; it is kept here
     * rather than shown in a label.
     */
    private String describe = "";
    private TextView pro_name, pro_price, pro_category, pro_kuncun, pro_hasSend, pro_guige, pro_baozhiqi, pro_rcode, pro_limitcount;
    /**
     * Shared parameter map for the upload; xutil clears and refills it on every upload, while the
     * detail request builds its own local map.
     */
    private HashMap<String, String> map;
    /**
     * Set by the handler from the detail reply; it stays null when no "good_id" was passed, and
     * the describe row reads from it.
     */
    private ProductInfo proInfo;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_product_changed);
        ButterKnife.bind(this);
        MeiLinApplication.getApplication().addActivity(this);
        // Without this extra no detail request is sent, and the labels keep whatever the layout
        // gives them.
        String pro_id = getIntent().getStringExtra("good_id");
        sort_name = getIntent().getStringExtra("sortName");
        Log.e(TAG, "onCreate: good_id" + pro_id);
        map = new HashMap<>();
        if (pro_id!=null){
            xutils(pro_id);
        }
        // initData writes into the labels looked up here, so the detail reply has to be handled
        // after this call has run.
        initView();
    }

    /**
     * Builds the detail request from the product id plus the api, module and action names that
     * Futil.AddHashMap adds, and sends it with the handler and the code -48 that the handler tests
     * for.
     */
    private void xutils(String pro_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", pro_id);
        Futil.AddHashMap(map, "mldj_api", "goods", "goods_info");
        Log.e(TAG, "xutils: 商品详情：map " + map.toString());
        Futil.xutils(Command.TextUrl, map, handler, -48);
    }

    /**
     * Created while the activity is built, so it handles messages on that thread and may touch
     * views. Both branches cast msg.obj to a JSONObject, so the sender must put the parsed reply
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object = (JSONObject) msg.obj;
            if (msg.what == -48) {
                try {
                    // The product fields are read as a string under "return_data" and handed to
                    // Gson, which maps them onto ProductInfo by field name; on failure it is the message.
                    String data = object.getString("return_data");
                    if (object.getString("state").equals("1")) {
                        Gson gson = new Gson();
                        proInfo = gson.fromJson(data, ProductInfo.class);
                        Log.e(TAG, "handleMessage: 商品详情" + proInfo.toString());
                        initData();
                    } else {
                        ToastUtil.shortToast(ProductChangedActivity.this, data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -49) {
                try {
                    Log.e(TAG, "handleMessage: 商品上传成功" + object.toString());
                    // Only a state of "1" counts as success. The first element of the
                    // "return_data" array carries the stored image's "file_ico" URL, which is
                    // fetched so the picture shows the server copy.
                    if (object.getString("state").equals("1")) {
                        JSONArray arr = object.getJSONArray("return_data");
                        JSONObject obj = (JSONObject) arr.get(0);
                        String url = obj.getString("file_ico");
                        ByUrlToBitmap(url);
                        ToastUtil.shortToast(ProductChangedActivity.this, "图片上传成功");
                    } else {
                        ToastUtil.shortToast(ProductChangedActivity.this, "图片上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initData() {
        // The picture is fetched in the background, while the text labels below are filled at
        // once.
        String url = proInfo.getGoods_thumb();
        Log.e(TAG, "商品图片url=" + url);
        ByUrlToBitmap(url);
        pro_name.setText(proInfo.getGoods_name());
        pro_price.setText(proInfo.getPurchase_price());
        pro_category.setText(proInfo.getProduct_type());
        pro_kuncun.setText(proInfo.getGoods_stock());
        pro_hasSend.setText(proInfo.getSold_nums());
        pro_rcode.setText(proInfo.getBar_code());
        pro_guige.setText(proInfo.getStandard());
        pro_baozhiqi.setText(proInfo.getExpiration_date());
        pro_limitcount.setText(proInfo.getPur_limits());
        // Each flag is checked only for the exact value "Y"; any other value, such as "N" or
        // lower-case "y", leaves the box unchecked.
        if (proInfo.getIs_discount().equals("Y")) {
            rb_discount.setChecked(true);
        } else {
            rb_discount.setChecked(false);
        }
        if (proInfo.getIs_recommend().equals("Y")) {
            rb_recommend.setChecked(true);
        } else {
            rb_recommend.setChecked(false);
        }
        if (proInfo.getIs_top().equals("Y")) {
            rb_hot.setChecked(true);
        } else {
            rb_hot.setChecked(false);
        }
    }

    /**
     * 商品图片加载
     *
     * @param url 图片地址
     */
    private void ByUrlToBitmap(String url) {
        // Volley scales the decoded image to fit within 200 by 200 pixels and uses RGB_565, two
        // bytes per pixel, to keep memory low. Its listeners run on the main thread, so the image
        // can be set directly.
        queue = VolleyUtil.getRequestQueue();
        ImageRequest imageRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        imgProducts.setImageBitmap(response);
                    }
                }, 200, 200, Bitmap.Config.RGB_565, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.shortToast(ProductChangedActivity.this, "图片加载出错");
            }
        });

        queue.add(imageRequest);
    }

    private void initView() {
        // tv_save is looked up before initPopWindow because that method sets its click listener.
        tv_save = (LinearLayout) findViewById(R.id.tv_save);
        containView = findViewById(R.id.image_container);
        initPopWindow();
        back = (LinearLayout) findViewById(R.id.but_back);
        shangjia = (RadioButton) findViewById(R.id.pro_shangjia);
        // The on-shelf option starts checked, and the detail reply does not change it.
        shangjia.setChecked(true);
        xiajia = (RadioButton) findViewById(R.id.pro_xiajia);
        rb_recommend = (CheckBox) findViewById(R.id.cb_recommend);
        rb_hot = (CheckBox) findViewById(R.id.cb_hot);
        rb_discount = (CheckBox) findViewById(R.id.cb_tejia);
        name = (RelativeLayout) findViewById(R.id.pro_name1);
        category = (RelativeLayout) findViewById(R.id.pro_category1);
        price = (RelativeLayout) findViewById(R.id.pro_price1);
        hasSend = (RelativeLayout) findViewById(R.id.pro_send_count1);
        kuncun = (RelativeLayout) findViewById(R.id.pro_kuncun1);
        rl_describe = (RelativeLayout) findViewById(R.id.pro_describe);
        rl_guige = (RelativeLayout) findViewById(R.id.pro_guige);
        rl_baozhiqi = (RelativeLayout) findViewById(R.id.pro_baozhiqi);
        rl_rcode = (RelativeLayout) findViewById(R.id.pro_tiaoxingma);
        rl_limitcounts = (RelativeLayout) findViewById(R.id.pro_xiangouaccounts);
        pro_category = (TextView) findViewById(R.id.tv_pro_category);
        pro_name = (TextView) findViewById(R.id.tv_pro_name);
        pro_price = (TextView) findViewById(R.id.tv_pro_price);
        pro_hasSend = (TextView) findViewById(R.id.tv_pro_counts);
        pro_kuncun = (TextView) findViewById(R.id.tv_pro_kuncun);
        pro_guige = (TextView) findViewById(R.id.id_tv_pro_guige);
        pro_baozhiqi = (TextView) findViewById(R.id.tv_pro_baozhiqi);
        pro_rcode = (TextView) findViewById(R.id.tv_pro_tiaoxiangma);
        pro_limitcount = (TextView) findViewById(R.id.tv_pro_limitcounts);

        initListener();
    }

    /**
     * 初始化PopWindow
     */
    private void initPopWindow() {
        popView = LayoutInflater.from(this).inflate(R.layout.camera_popwindow, null);
        tv_album = (TextView) popView.findViewById(R.id.album);
        tv_camera = (TextView) popView.findViewById(R.id.cameras);
        cancel = (TextView) popView.findViewById(R.id.cancel);
        tv_album.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Dismisses the popup when a touch reaches its root view; returning false leaves the event
        // unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                return false;
            }
        });
        // Full width and content height. The constructor marks it focusable, but the next lines
        // turn focus and outside-touch dismissal off, so it closes only through its own options or
        // the touch listener above.
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x99999999));
        popWindow.setContentView(popView);
    }

    /**
     * 监听点击事件
     */
    private void initListener() {
        rl_guige.setOnClickListener(this);
        rl_baozhiqi.setOnClickListener(this);
        rl_baozhiqi.setOnClickListener(this);
        rl_rcode.setOnClickListener(this);
        rl_limitcounts.setOnClickListener(this);
        back.setOnClickListener(this);
        rl_describe.setOnClickListener(this);
        shangjia.setOnClickListener(this);
        xiajia.setOnClickListener(this);
        name.setOnClickListener(this);
        category.setOnClickListener(this);
        price.setOnClickListener(this);
        hasSend.setOnClickListener(this);
        kuncun.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private Bitmap bmp = null;

    @Override
    public void onClick(View view) {
        // One listener serves both the activity's rows and the popup's options. Each editor row
        // starts its screen with a request code that onActivityResult maps back to a label.
        switch (view.getId()) {
            case R.id.but_back:
                Log.e(TAG, "onClick: 返回");
                finish();
                break;
            case R.id.tv_save:
                Log.e(TAG, "onClick: 保存");
                ToastUtil.shortToast(this, "保存成功");
                break;
            case R.id.pro_describe:
                Intent intent = new Intent();
                // Passes the current description under "des" for the editor to start from.
                intent.putExtra("des",proInfo == null ? describe : proInfo.getGoods_intro());
                intent.setComponent(new ComponentName(this, Pro_Describe_Activity.class));
                startActivityForResult(intent, 1);
                break;
            case R.id.pro_shangjia:
                Log.e(TAG, "onClick: 上架");
                break;
            case R.id.pro_xiajia:
                Log.e(TAG, "onClick: 下架");
                break;
            case R.id.pro_name1:
                Log.e(TAG, "onClick: 名字");
                Intent intent1 = new Intent();
                intent1.setComponent(new ComponentName(this, Pro_Name_Activity.class));
                startActivityForResult(intent1, 2);
                break;
            case R.id.pro_category1:
                // Only a screen that passed its category name ("sortName") changes the label.
                if (sort_name != null) pro_category.setText(sort_name);
                Log.e(TAG, "onClick: 分类");
                break;
            case R.id.pro_price1:
                Log.e(TAG, "onClick: 价格");
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName(this, ProductPrice_Activity.class));
                startActivityForResult(intent2, 3);
                break;
            case R.id.pro_send_count1:
                Intent intent4 = new Intent();
                intent4.setComponent(new ComponentName(this, ProductHasSold_Activity.class));
                startActivityForResult(intent4, 5);
                Log.e(TAG, "onClick: 已出售");
                break;
            case R.id.pro_kuncun1:
                Intent intent3 = new Intent();
                intent3.setComponent(new ComponentName(this, ProductKuncun_Activity.class));
                startActivityForResult(intent3, 4);
                Log.e(TAG, "onClick: 库存");
                break;
            case R.id.pro_guige:
                Intent intent5 = new Intent();
                intent5.setComponent(new ComponentName(this, Pro_standard_Activity.class));
                startActivityForResult(intent5, 6);
                break;
            case R.id.pro_baozhiqi:
                Intent intent6 = new Intent();
                intent6.setComponent(new ComponentName(this, Pro_baozhiqi_Activity.class));
                startActivityForResult(intent6, 7);
                break;
            case R.id.pro_tiaoxingma:
                Intent intent7 = new Intent();
                intent7.setComponent(new ComponentName(this, Pro_tiaoxingma_Activity.class));
                startActivityForResult(intent7, 8);
                break;
            case R.id.pro_xiangouaccounts:
                Intent intent8 = new Intent();
                intent8.setComponent(new ComponentName(this, Pro_lomitcounts_Activity.class));
                startActivityForResult(intent8, 9);
                break;
            case R.id.cancel:
                // Each popup option restores full window opacity, undoing the 0.5 dimming applied
                // when the popup opened, and then dismisses it.
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1f;
                getWindow().setAttributes(lp1);
                popWindow.dismiss();
                break;
            case R.id.album:
                // Only opens the picker; its result arrives later in onActivityResult under
                // ALBUM_RESPONSE.
                CameraUtils.startAlbum(this, ALBUM_RESPONSE);
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);
                popWindow.dismiss();
                break;
            case R.id.cameras:
                CameraUtils.startCamera(this, CAMERA_RESPONSE);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popWindow.dismiss();
                break;
        }
    }

    private Bitmap photo;
    private Boolean isFirst = true;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editor results are matched by request code alone. A child that returns without data, as
        // back does with result 0, leaves its label unchanged. For example, the specification
        // editor returns result 3 with "standard", which lands in case 6 and sets pro_guige.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String des = data.getStringExtra("describe");
                    describe = des;
                }
                break;
            case 2:
                if (data != null) {
                    String name = data.getStringExtra("name");
                    pro_name.setText(name);
                }
                break;
            case 3:
                if (data != null) {
                    String price = data.getStringExtra("price");
                    pro_price.setText(price);
                }
                break;
            case 4:
                if (data != null) {
                    String kucun = data.getStringExtra("kucun");
                    pro_kuncun.setText(kucun);
                }
                break;
            case 5:
                if (data != null) {
                    String hasSold = data.getStringExtra("hasSold");
                    pro_hasSend.setText(hasSold);
                }
                break;
            case 6:
                if (data != null) {
                    String standard = data.getStringExtra("standard");
                    pro_guige.setText(standard);
                }
                break;
            case 7:
                if (data != null) {
                    String baozhiqi = data.getStringExtra("baozhiqi");
                    pro_baozhiqi.setText(baozhiqi);
                }
                break;
            case 8:
                if (data != null) {
                    String tiaoxingma = data.getStringExtra("tiaoxingma");
                    pro_rcode.setText(tiaoxingma);
                }
                break;
            case 9:
                if (data != null) {
                    String limitcount = data.getStringExtra("limitcount");
                    pro_limitcount.setText(limitcount);
                }
                break;
        }
        // The album and camera cases run only on RESULT_OK, so a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ALBUM_RESPONSE:
                    Uri selectedImage = data.getData();
                    // The gallery Uri is resolved to a file path through the MediaStore DATA
                    // column, and the file is then decoded at full size from that path.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = ProductChangedActivity.this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) break;
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    photo = BitmapFactory.decodeFile(picturePath);
                    // Nothing is shown or uploaded for a picture without a readable file path.
                    if (photo == null) break;
                    imgProducts.setImageBitmap(photo);
                    Log.e(TAG, "相册：data" + data.getData());
                    isFirst = false;
                    try {
                        // The picked image is written as mldj_pro.jpg in external storage,
                        // replacing the previous pick, and saveFile then starts the upload.
                        saveFile(photo, Environment.getExternalStorageDirectory().getAbsolutePath(), "mldj_pro.jpg");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_RESPONSE:
                    if (data != null) {
                        // Reads the bitmap that the camera screen places under the "data" extra;
                        // with null data nothing is shown or uploaded.
                        bmp_camera = data.getParcelableExtra("data");
                        Log.e(TAG, "相机：data" + data.getData());
                        imgProducts.setImageBitmap(bmp_camera);
                        isFirst = false;
                        try {
                            saveFile(bmp_camera, Environment.getExternalStorageDirectory().getAbsolutePath(), "mldj_pro.jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    private File file;
    private Bitmap bmp_camera;

    /**
     * 压缩图片并保存到指定位置，然后上传
     *
     * @param bm
     * @param path
     * @param fileName
     * @throws IOException
     */
    public void saveFile(Bitmap bm, String path, String fileName) throws IOException {
        // The path is kept in the field so that xutil can upload the same file.
        file = new File(path, fileName);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 80;
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Sizes are measured in whole kilobytes by integer division. At 103,000 bytes this gives
        // 100, which is not over 100, so quality 80 is kept. At 250,000 bytes it gives 244, so the
        // image is recompressed once at quality 10; quality is then no longer above 10, so the
        // loop ends whatever the size.
        while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
            baos.reset();
            quality = 10;
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        try {
            // A write failure is only logged; the upload below still runs with the path set above.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "saveFile: 长度==" + file.length());
        xutil();
    }

    /**
     * Must run after saveFile has set the file field; the reply reaches the handler with what
     * equal to -49.
     */
    private void xutil() {
        if (!map.isEmpty()) {
            map.clear();
        }
        Futil.AddHashMap(map, "mldj_api", "goods", "upload");
        Log.e(TAG, "xutil:文件路径 " + file.getAbsolutePath());
        Futil.xutilFiles(Command.TextUrl, file.getAbsolutePath(), map, handler, -49);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG, "onKeyDown: ");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of the kept bitmaps once the screen is gone, as the picked photo
        // is still shown until then.
        if (bmp != null) {
            bmp.recycle();
        }
        if (photo != null) {
            photo.recycle();
        }
    }


    @OnClick(R.id.img_products)
    public void onClick() {
        // Shows the album and camera popup centred over the product picture and dims the window to
        // half opacity; the popup's options set the opacity back to 1.
        popWindow.showAtLocation(imgProducts, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }
}
