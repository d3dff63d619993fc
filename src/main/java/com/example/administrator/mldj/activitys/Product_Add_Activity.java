/*
 * Lets a user fill in a new product: each row opens a sub-screen with startActivityForResult, and
 * onActivityResult writes the string it returns into the matching label, except the description,
 * which is only kept in a field. For the picture, the add icon opens a popup to pick from the
 * album or the camera. The chosen bitmap is previewed, compressed to JPEG by saveFile and written
 * to external storage. xutil then uploads it through Futil. The handler receives the reply and, on
 * success, loads the server's image URL into the same ImageView with Volley. saveFile stores its
 * result in the shared file field, which xutil reads, so the two must run in that order.
 */
package com.example.administrator.mldj.activitys;

import android.annotation.TargetApi;
import android.app.ActionBar;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.camerautils.CameraUtils;
import com.example.administrator.mldj.net.VolleyUtil;
import com.example.administrator.mldj.unity.ProductInfo;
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

/**
 * A single onClick serves every row, the save and back buttons and the three popup buttons,
 * switching on the clicked view's id.
 */
public class Product_Add_Activity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private LinearLayout tv_save;
    private RadioButton shangjia, xiajia;
    private RelativeLayout name, category, price, hasSend, kuncun, pro_content, rl_describe, rl_guige, rl_baozhiqi, rl_rcode, rl_limitcounts;
    private TextView pro_category, pro_price, pro_hasSend, pro_kuncun, pro_name, pro_guige, pro_baozhiqi, pro_rcode, pro_limitcount;
    private CheckBox rb_recommend, rb_hot, rb_discount;
    private ImageView pro_img, pro_add;
    private PopupWindow popWindow;
    private View popView;
    private TextView tv_album, tv_camera, cancel;
    /**
     * Request codes 99 and 100 are kept apart from the codes 1 to 9 used by the text rows, so the
     * two switches in onActivityResult never handle the same result.
     */
    private static final int ALBUM_RESPONSE = 99;
    private static final int CAMERA_RESPONSE = 100;
    private static final String TAG = "ProductChangedActivity";
    private static final int PICTURE_CROP = 3;
    private Bitmap photo;
    private Bitmap bmp = null;
    /**
     * Holds the text returned under request code 1; it is stored here but no view on this screen
     * displays it.
     */
    private String describe = "";
    private Boolean isFirst = true;
    /**
     * Set by saveFile and read by xutil for the upload path, so it is null until a picture has
     * been saved once.
     */
    private File file;
    private Bitmap bmp_camera;
    /**
     * 选择的类别
     */
    private String sort_name;
    RequestQueue queue;//创建一个RequestQueue对象。
    private ProductInfo proInfo;//返回数据的实体类
    private LwImageLoader imgLoader;
    /**
     * Request parameters for the upload; xutil clears and refills it on every upload.
     */
    private HashMap<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_add_product);
        MeiLinApplication.getApplication().addActivity(Product_Add_Activity.this);
        initView();
        // Created after initView, which is fine because nothing in initView touches the map.
        map = new HashMap<String, String>();
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.mldj_1x63);
    }


    /**
     * Queues a Volley ImageRequest that decodes the image to fit within 200 by 200 pixels, using
     * RGB_565 at two bytes per pixel. Volley delivers both callbacks on the main thread, so the
     * ImageView can be updated directly. A failure only shows a toast and leaves the current
     * picture in place.
     */
    private void ByUrlToBitmap(String url) {
        queue = VolleyUtil.getRequestQueue();
        ImageRequest imgRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {// 成功
            @Override
            public void onResponse(Bitmap bitmap) {
                pro_img.setImageBitmap(bitmap);
            }
        }, 200, 200, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {// 失败
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.shortToast(Product_Add_Activity.this, "图片加载出错");
                    }
                });
        // 添加入队列里面
        queue.add(imgRequest);
    }

    /**
     * tv_save must be looked up before initPopWindow runs, because initPopWindow sets its click
     * listener; calling them in the other order would throw a NullPointerException.
     */
    private void initView() {
        tv_save = (LinearLayout) findViewById(R.id.tv_save);
        initPopWindow();
        back = (LinearLayout) findViewById(R.id.but_back);
        shangjia = (RadioButton) findViewById(R.id.pro_shangjia);
        // New products start with the shangjia button checked.
        shangjia.setChecked(true);
        xiajia = (RadioButton) findViewById(R.id.pro_xiajia);
        rb_recommend = (CheckBox) findViewById(R.id.cb_recommend);
        rb_hot = (CheckBox) findViewById(R.id.cb_hot);
        rb_discount = (CheckBox) findViewById(R.id.cb_tejia);
        pro_img = (ImageView) findViewById(R.id.img_products);
        pro_add = (ImageView) findViewById(R.id.pro_add);
        pro_add.setOnClickListener(this);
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
     * Builds the picture-source popup once per activity; showPop only displays it again.
     */
    private void initPopWindow() {
//      初始化弹框
        popView = LayoutInflater.from(this).inflate(R.layout.camera_popwindow, null);
        tv_album = (TextView) popView.findViewById(R.id.album);
        tv_camera = (TextView) popView.findViewById(R.id.cameras);
        cancel = (TextView) popView.findViewById(R.id.cancel);
        tv_album.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Any touch that reaches popView itself dismisses the popup; returning false lets the
        // touch continue to the child views.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                return false;
            }
        });
        popWindow = new PopupWindow(popView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // This overrides the focusable flag passed as true to the constructor just above.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x99999999));
        popWindow.setContentView(popView); // 设置内容视图
    }

    private void initListener() {
        rl_guige.setOnClickListener(this);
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

    /**
     * Rows that open a sub-screen each use their own request code, which must match a case in
     * onActivityResult or the returned value is dropped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_back:
                // 返回
                Log.e(TAG, "onClick: 返回");
                finish();
                break;
            // Saving only logs and shows a toast; none of the collected fields is read here.
            case R.id.tv_save:
                Log.e(TAG, "onClick: 保存");
                ToastUtil.shortToast(this, "保存成功");
                break;
            case R.id.pro_add:
                //点击显示popWindow
                showPop(view);
                break;
            case R.id.pro_describe:
                //描述
                Intent intent0 = new Intent();
                intent0.setComponent(new ComponentName(this, Pro_Describe_Activity.class));
                startActivityForResult(intent0, 1);
                break;
            case R.id.pro_xiajia:
                //下架
                Log.e(TAG, "onClick: 下架");
                break;
            case R.id.pro_name1:
                //名字
                Log.e(TAG, "onClick: 名字");
                Intent intent1 = new Intent();
                intent1.setComponent(new ComponentName(this, Pro_Name_Activity.class));
                startActivityForResult(intent1, 2);
                break;
            case R.id.pro_category1:
                //分类
                pro_category.setText(sort_name);
                Log.e(TAG, "onClick: 分类");
                break;
            case R.id.pro_price1:
                //价格
                Log.e(TAG, "onClick: 价格");
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName(this, ProductPrice_Activity.class));
                startActivityForResult(intent2, 3);
                break;
            case R.id.pro_send_count1:
                //已出售
                Intent intent3 = new Intent();
                intent3.setComponent(new ComponentName(this, ProductHasSold_Activity.class));
                startActivityForResult(intent3, 5);
                Log.e(TAG, "onClick: 已出售");
                break;
            case R.id.pro_kuncun1:
                //库存
                Intent intent4 = new Intent();
                intent4.setComponent(new ComponentName(this, ProductKuncun_Activity.class));
                startActivityForResult(intent4, 4);
                Log.e(TAG, "onClick: 库存");
                break;
            case R.id.pro_guige:
                //规格
                Intent intent5 = new Intent();
                intent5.setComponent(new ComponentName(this, Pro_standard_Activity.class));
                startActivityForResult(intent5, 6);
                break;
            case R.id.pro_baozhiqi:
                //保质期
                Intent intent6 = new Intent();
                intent6.setComponent(new ComponentName(this, Pro_baozhiqi_Activity.class));
                startActivityForResult(intent6, 7);
                break;
            case R.id.pro_tiaoxingma:
                //条形码
                Intent intent7 = new Intent();
                intent7.setComponent(new ComponentName(this, Pro_tiaoxingma_Activity.class));
                startActivityForResult(intent7, 8);
                break;
            case R.id.pro_xiangouaccounts:
                //限购数量
                Intent intent8 = new Intent();
                intent8.setComponent(new ComponentName(this, Pro_lomitcounts_Activity.class));
                startActivityForResult(intent8, 9);
                break;
            case R.id.cancel:
                //取消pop_window
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1f;
                getWindow().setAttributes(lp1);
                popWindow.dismiss();
                break;
            case R.id.album:
                // The album result comes back to onActivityResult under ALBUM_RESPONSE; the popup
                // is closed right after the launch.
                CameraUtils.startAlbum(Product_Add_Activity.this, ALBUM_RESPONSE);

                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);
                popWindow.dismiss();

                break;
            case R.id.cameras:
                // The camera result comes back under CAMERA_RESPONSE and is read from the "data"
                // extra in onActivityResult.
                CameraUtils.startCamera(Product_Add_Activity.this, CAMERA_RESPONSE);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popWindow.dismiss();
                break;
        }
    }

    /**
     * Centers the popup over the window that holds the clicked view, then dims the whole activity
     * window to half opacity until a popup button restores it.
     */
    public void showPop(View view) {
        popWindow.showAtLocation(view,
                Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //弹框显示时背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

    }


    /**
     * Runs two switches in turn. The first handles codes 1 to 9 whatever the result code, checking
     * only that data is present. The second handles the album and camera codes only on RESULT_OK.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A child that returns no Intent, for example when it is cancelled, leaves the
                // value unchanged. A returned Intent without the expected extra sets the label to
                // null, which a TextView shows as empty.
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
            default:
                break;
        }
        //相册、相机
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ALBUM_RESPONSE:
                    // Resolves the picked content Uri to a file path by querying its MediaStore
                    // DATA column.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // With no cursor there is no path, so neither a preview nor an upload happens.
                    if (cursor == null) break;
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    photo = BitmapFactory.decodeFile(picturePath);
                    // Nothing is shown or uploaded for a picture without a readable file path.
                    if (photo == null) break;
                    pro_img.setImageBitmap(photo);
                    Log.e(TAG, "相册：data" + data.getData());
                    try {
                        // Both picture sources write to the same mldj_pro.jpg at the external
                        // storage root, so each pick overwrites the last one; saveFile then starts
                        // the upload.
                        saveFile(photo, Environment.getExternalStorageDirectory().getAbsolutePath(), "mldj_pro.jpg");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_RESPONSE:
                    if (data != null) {
                        // The bitmap comes from the "data" parcelable extra and goes straight to
                        // the preview and to saveFile, without the file-path lookup the album
                        // branch uses.
                        bmp_camera = data.getParcelableExtra("data");
                        Log.e(TAG, "相机：data" + data.getData());
                        pro_img.setImageBitmap(bmp_camera);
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


    /**
     * Encodes the bitmap as JPEG in memory, writes the bytes to path/fileName, keeps that File in
     * the file field and then calls xutil to upload it.
     */
    public void saveFile(Bitmap bm, String path, String fileName) throws IOException {
        file = new File(path, fileName);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        // The first encoding uses quality 80; the loop below decides whether a second, smaller one
        // is needed.
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Over 100 KB the original bitmap is re-encoded once at quality 10, whatever size that gives.
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            //循环判断如果压缩后的图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options = 10;
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        //将压缩后的图片保存到本地指定路径中
        try {
            // A failed write is only printed, and the method carries on, so the upload is still
            // attempted with that path.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // File.length() reports 0 when the file does not exist, so this log also shows whether the
        // write succeeded.
        Log.e(TAG, "saveFile: 长度==" + file.length());
        xutil();
    }

    /**
     * Rebuilds the upload parameters and sends the file saved by saveFile. It depends on the file
     * field having been set first.
     */
    private void xutil() {
        // Clearing the map first stops parameters from an earlier upload from carrying over into
        // this one.
        if (!map.isEmpty()) {
            map.clear();
        }
        Futil.AddHashMap(map, "mldj_api", "goods", "upload");
        Log.e(TAG, "xutil:文件路径 " + file.getAbsolutePath());
        // The handler and the code -49 are passed along; handleMessage acts only on messages whose
        // what is -49.
        Futil.xutilFiles(Command.TextUrl, file.getAbsolutePath(), map, handler, -49);
    }

    /**
     * Made with the no-argument constructor while the activity is being built, so it is bound to
     * the main thread's Looper and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Assumes the message object is the parsed JSON reply; the cast happens before the
            // what code is checked.
            JSONObject object = (JSONObject) msg.obj;
            if (msg.what == -49) {
                // 图片上传
                try {
                    Log.e(TAG, "handleMessage: 商品上传成功" + object.toString());
                    // A state of "1" counts as success. A missing state, return_data or file_ico
                    // key throws a JSONException, which is only printed, so no toast appears.
                    if (object.getString("state").equals("1")) {
                        JSONArray dataArray = object.getJSONArray("return_data");
                        // Only the first entry of return_data is read; its file_ico value is the
                        // URL of the uploaded image.
                        String url = ((JSONObject) dataArray.get(0)).getString("file_ico");
                        //图片加载
                        ByUrlToBitmap(url);
                        ToastUtil.shortToast(Product_Add_Activity.this, "图片上传成功");
                    } else {
                        ToastUtil.shortToast(Product_Add_Activity.this, "图片上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
