/*
 * Shows and edits a shop's profile (name, address, phones, hours, contact, service type, notice,
 * description and logo) and uploads a new logo. On create it asks Futil for a save token, tagging
 * the reply -24; the handler then requests the shop info, tagged -23, and Gson maps the reply into
 * shopMsg, which fills the views. Each row starts a child activity with its own request code, and
 * onActivityResult copies the returned string into the matching TextView. A logo passes from
 * camera or album through a 150x150 crop into saveFile, which writes the file and requests a
 * token; reply 0 then calls xutil to upload that file. The shared map is cleared and refilled
 * before every request.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.customview.CircleImageView;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.unity.ShopMessage;
import com.google.gson.Gson;
import com.huangzj.simplewheelview.dialog.SelectTimeDialog;

import iutils.Command;
import iutils.Futil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Shop_Manager_Activity extends BaseActivity implements View.OnClickListener{
    /**
     * Request codes for the logo flow, apart from the 0-9 the edit rows pass to startActivityForResult.
     */
    private static final int CAMERA_RESPONSE = 11;
    private static final int ALBUM_RESPONSE = 10;
    /**
     * Camera output name at the root of external storage; the cropped result is saved under a
     * different name in saveFile.
     */
    private static final String IMAGE_FILE_NAME = "shop_logo.jpg";
    private static final int RESIZE_REQUEST_CODE = 12;
    private static final String TAG = "Shop_Manager_Activity";
    private TextView tv_camera;
    private TextView tv_album;
    private TextView cancel;
    @BindView(R.id.tv_shopName) TextView tvShopName;
    @BindView(R.id.tv_shopAddress) TextView tvShopAddress;
    @BindView(R.id.tv_shopPhone) TextView tvShopPhone;
    @BindView(R.id.tv_shopTime) TextView tvShopTime;
    @BindView(R.id.tv_relative) TextView tvRelative;
    @BindView(R.id.tv_mobilePhone) TextView tvMobilePhone;
    @BindView(R.id.tv_shopservice) TextView tvShopservice;
    @BindView(R.id.tv_publicReport) TextView tvPublicReport;
    @BindView(R.id.tv_jianjie) TextView tvJianjie;
    @BindView(R.id.ib_jianjie) ImageButton ibJianjie;
    @BindView(R.id.ib_shoppublic) ImageButton ibShoppublic;
    @BindView(R.id.logo) CircleImageView logo;
    @BindView(R.id.shop_relative) RelativeLayout shopRelative;
    @BindView(R.id.shop_mobilephone) RelativeLayout shopMobilephone;
    @BindView(R.id.shop_zhizhao) RelativeLayout shopZhizhao;
    @BindView(R.id.shop_servicetype) RelativeLayout shopServicetype;
    @BindView(R.id.shop_logo) RelativeLayout shopLogo;
    @BindView(R.id.shop_gonggao) RelativeLayout shopGonggao;
    @BindView(R.id.shop_jianjie) RelativeLayout shopJianjie;
    @BindView(R.id.shop_name) RelativeLayout shopName;
    @BindView(R.id.shop_address) RelativeLayout shopAddress;
    @BindView(R.id.shop_phone) RelativeLayout shopPhone;
    @BindView(R.id.shop_time) RelativeLayout shopTime;
    @BindView(R.id.shop_manager_back) RelativeLayout back;
    private View popView;
    private PopupWindow popWindow;
    /**
     * Set by saveFile and read by xutil, so an upload depends on a save having run first.
     */
    private File file;
    /**
     * Single parameter map reused for every request; each request method clears it before filling
     * it, so only one request's parameters are held at a time.
     */
    private HashMap<String, String> map;
    /**
     * Filled from the -23 reply and read only by initData.
     */
    private ShopMessage shopMsg;
    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        map = new HashMap<>();
        gson = new Gson();
        if(!map.isEmpty()){map.clear();}

        // The layout must be set before ButterKnife.bind, which looks up the @BindView ids in it.
        setContentView(R.layout.activity_shop_manager);
        MeiLinApplication.getApplication().addActivity(this);
        // Starts the token request whose reply is handled under -24, which then chains into the
        // shop info request.
        Futil.getSaveTokenMap1(map, handler, -24);
        ButterKnife.bind(this);
        initPopWindow();
    }


    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity and runs its branches there, where the views may be touched. Replies are told
     * apart by msg.what: 0 and -24 carry a token, -22 is the logo upload reply, -23 is the shop
     * info.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Token reply for the logo upload; by this point saveFile has set file, which
                    // xutil reads.
                    JSONObject object1 = (JSONObject) msg.obj;
                    String token = Futil.getSplitStringToSaveToken(object1);
                    xutil(token);

                    break;
                //上传店铺LOGO返回
                case -22:
                    String state;
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        // Both keys are read with getString, so a reply missing either one goes to
                        // the catch and is only printed.
                        state = object.getString("state");
                        String result = object.getString("return_data");
                        Log.e(TAG, "handleMessage:logo地址= " + result.toString() + "state==" + state);

                        state.equals("0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //请求店铺信息
                case -24:
                    // Token reply for the initial load; the token is passed on to the shop info
                    // request.
                    JSONObject object2 = (JSONObject) msg.obj;
                    String string_token = Futil.getSplitStringToSaveToken(object2);
                    shopMessageXutils(string_token);
                    break;
                case -23:
                    JSONObject obj = (JSONObject) msg.obj;
                    JSONObject data = null;
                    try {
                        // Only the return_data object is mapped; a reply without it goes to the
                        // catch, and the views keep their layout text.
                        data = obj.getJSONObject("return_data");
                        Log.e(TAG, "handleMessage: 店铺信息：" + data.toString());
                        shopMsg = gson.fromJson(data.toString(), ShopMessage.class);
                        initData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 设置至控件上
     */
    private void initData() {
        // Each field is taken from shopMsg as Gson filled it; the service, notice and description
        // views are not set here, only from child results.
        tvShopName.setText(shopMsg.getSeller_name());
        tvShopAddress.setText(shopMsg.getAddress());
        tvShopPhone.setText(shopMsg.getTelephone());
        tvShopTime.setText(shopMsg.getBusiness_hours());
        tvRelative.setText(shopMsg.getContacts());
        tvMobilePhone.setText(shopMsg.getContacts_phone());

        Log.e(TAG, "店铺logo图"+shopMsg.getMin_ico());
        // The logo is loaded by URL from min_ico; a picked logo later replaces it directly in
        // showResizeImage.
        LwImageLoader.getInstance().loadImage(shopMsg.getMin_ico(),logo, true);

    }

    /**
     * back button
     * @param view
     */
    private void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit results are read only when an Intent came back. A camera capture given EXTRA_OUTPUT
        // may return none; the camera branch below then reads the file through getImageUri and not
        // through data.
        if (data != null ){
            switch (requestCode){
                //简介
                case 0:
                    Log.e(TAG, "onActivityResult: 简介" );
                    tvJianjie.setText(data.getStringExtra("describe"));
                    break;
                //公告
                case 1:
                    Log.e(TAG, "onActivityResult: 公告" );
                    tvPublicReport.setText(data.getStringExtra("gonggao"));
                    break;
                //电话
                case 2:
                    Log.e(TAG, "onActivityResult: 电话" );
                    tvShopPhone.setText(data.getStringExtra("phone"));
                    break;
                //联系人
                case 3:
                    Log.e(TAG, "onActivityResult: 联系人" );
                    tvRelative.setText(data.getStringExtra("relative"));
                    break;
                //服务类型
                case 4:
                    Log.e(TAG, "onActivityResult: 服务类型" );
                    tvShopservice.setText(data.getStringExtra("service"));
                    break;
                //执照
                case 5:
                    // The licence result only logs; no view shows it.
                    Log.e(TAG, "onActivityResult: 执照" );
                    break;
                //手机
                case 6:
                    Log.e(TAG, "onActivityResult: 手机" );
                    tvMobilePhone.setText(data.getStringExtra("mobile"));
                    break;
                //地址
                case 8:
                    Log.e(TAG, "onActivityResult: 地址" );
                    tvShopAddress.setText(data.getStringExtra("address"));
                    break;
                //名字
                case 9:
                    Log.e(TAG, "onActivityResult: 名字" + "==" + data.getStringExtra("name"));
                    tvShopName.setText(data.getStringExtra("name"));
                    break;
            }
        }
        //resultcode是setResult里面设置的code值
        if (resultCode == RESULT_OK){
            if (requestCode == CAMERA_RESPONSE ){
                if (isSdcardExisting()){
                    // The photo was written to getImageUri by the camera, so the same URI is
                    // passed on to the crop.
                    resizeImage(getImageUri());
                }else {
                    Toast.makeText(this,"未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
                }
            }
            if (requestCode == ALBUM_RESPONSE){
                Log.e(TAG, "onActivityResult: 相册回传data"  + data.getData());
                // The album returns the picked image's URI in data, which goes straight to the
                // crop.
                resizeImage(data.getData());
                Log.e(TAG, "相册：data" + data.getData());
            }
            if (requestCode == RESIZE_REQUEST_CODE){
                // The crop returns the bitmap inside data because resizeImage asked for
                // return-data.
                showResizeImage(data);
            }

        }


    }


    /**
     * 不同的点击事件
     * @param view
     */
    @OnClick({R.id.shop_name,R.id.shop_logo, R.id.shop_address, R.id.shop_phone, R.id.shop_time, R.id.shop_manager_back, R.id.shop_zhizhao, R.id.shop_servicetype,
    R.id.shop_relative, R.id.shop_mobilephone, R.id.shop_gonggao, R.id.shop_jianjie}) @Override
    public void onClick(View view) {
        // Row ids come from the @OnClick bindings; the popup's camera, album and cancel ids reach
        // here because initPopWindow sets this activity as their listener.
        switch (view.getId()){
            //名字
            case R.id.shop_name: {
                Intent intent = new Intent(Shop_Manager_Activity.this, ShopName_Activity.class);
                startActivityForResult(intent, 9);
                break;
            }
            //地址
            case R.id.shop_address: {
                Intent intent = new Intent(Shop_Manager_Activity.this, ShopAddress_Activity.class);
                startActivityForResult(intent,8);
                break;
            }
            //电话
            case R.id.shop_phone: {
                Intent intent = new Intent(Shop_Manager_Activity.this, ShopPhone_Activity.class);
                startActivityForResult(intent, 2);
                break;
            }
            //开业时间
            case R.id.shop_time: {
                // Hours are picked in a dialog and not in a child activity, so there is no request
                // code for them.
                showSelectTimeDialog();
            }
                break;
            //返回
            case R.id.shop_manager_back: {
                finish();
            }
                break;
            //营业执照
            case R.id.shop_zhizhao: {
                Intent intent = new Intent(Shop_Manager_Activity.this, Shop_ZhiZhao_Activity.class);
                startActivityForResult(intent,  5);
            }
                break;
            //服务类型
            case R.id.shop_servicetype:{
                Intent intent = new Intent(Shop_Manager_Activity.this, ShopType_Activity.class);
                startActivityForResult(intent, 4);
            }
                break;
            //联系人
            case R.id.shop_relative:{

                Intent intent = new Intent(Shop_Manager_Activity.this, Shop_Relative_Activity.class);
                startActivityForResult(intent, 3);
            }
                break;
            //手机
            case R.id.shop_mobilephone: {
                Intent intent = new Intent(Shop_Manager_Activity.this, Shop_mobile_Activity.class);
                startActivityForResult(intent, 6);
            }
                break;
            //logo图片
            case R.id.shop_logo:{
                // Shows the logo source popup and dims the window to half opacity; each popup
                // button sets alpha back to 1 when it closes the popup.
                popWindow.showAtLocation(view, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);

            }
                break;
            //公告
            case R.id.shop_gonggao: {
                Intent intent = new Intent(Shop_Manager_Activity.this, Shop_Gonggao_Activity.class);
                startActivityForResult(intent, 1);
            }
                break;
            //简介
            case R.id.shop_jianjie:{
                Intent intent = new Intent(Shop_Manager_Activity.this, Pro_Describe_Activity.class);
                startActivityForResult(intent, 0);
            }
                break;
            //相机
            case R.id.cameras: {
                // The camera writes a full-size file to external storage, so it only starts when
                // that storage is mounted writable.
                if (isSdcardExisting()){
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                    startActivityForResult(cameraIntent, CAMERA_RESPONSE);
                }else {
                    Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
                }
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popWindow.dismiss();
            }
            //取消
            case R.id.cancel: {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popWindow.dismiss();
            }
                break;
            //相册
            case R.id.album: {
                // ACTION_PICK on the external images collection lets the user choose an existing
                // picture; the result comes back as ALBUM_RESPONSE.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
                galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(galleryIntent, ALBUM_RESPONSE);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popWindow.dismiss();
            }
                break;
        }

    }

    /**
     * 创建时间选择框
     */
    private void showSelectTimeDialog(){
        SelectTimeDialog mSelectTimeDialog = new SelectTimeDialog(this, new SelectTimeDialog.OnClickListener() {
            @Override
            public boolean onSure(int sHour, int sMinutes, int eHour, int eMinutes) {
                //sHour: 起始时间  小时 , sMinutes : 起始时间 分钟
                //eHour: 结束时间 小时 , eMinutes; 结束时间 分钟
                String time = String.format("%02d:%02d ~ %02d:%02d" , sHour , sMinutes , eHour , eMinutes);
                // The new hours are shown only; nothing here sends them to the server.
                tvShopTime.setText(time);
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        //设置初始的选择时间
        mSelectTimeDialog.show(12 , 30 ,12 , 30);
    }


    /**
     * create popwindow
     */
    private void initPopWindow() {
        // Inflated with a null parent, so the popup's own size arguments below decide its width
        // and height.
        popView = LayoutInflater.from(this).inflate(R.layout.camera_popwindow, null);
        tv_album = (TextView) popView.findViewById(R.id.album);
        tv_camera = (TextView) popView.findViewById(R.id.cameras);
        cancel = (TextView) popView.findViewById(R.id.cancel);

        tv_album.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Any touch on the popup view closes the popup; returning false leaves the event
        // unconsumed, so the view goes on to handle it.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWindow.isShowing()) {

                    popWindow.dismiss();
                }
                return false;
            }
        });


        // Full width and wrap-content height; the true focusable argument is overridden to false
        // on the next line.
        popWindow = new PopupWindow(popView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        // Semi-transparent grey background (ARGB with alpha 0x99) behind the popup content.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x99999999));

        // 将布局与PopupWindow连接起来
        popWindow.setContentView(popView);



    }

    /**
     * 照片保存
     * @param bm
     * @param path
     * @param fileName
     * @throws IOException
     */
    public void saveFile( Bitmap bm,String path,
                          String fileName) throws IOException {

        // Kept in the field so the later upload knows the path; an existing file of that name is
        // overwritten.
        file = new File(path, fileName);  //创建文件

        //用于输出字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 80 first, and while the result is over 100 KB recompresses
        // at quality 10. The size uses integer division, so e.g. 103423 bytes gives 100 and
        // passes, while 103424 gives 101 and forces quality 10.
        int options = 80;
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while(baos.toByteArray().length / 1024 > 100){

            baos.reset();
            options = 10;
            bm.compress(Bitmap.CompressFormat.JPEG,options,baos);
        }
        // Write errors are only printed, so the method still goes on to request an upload token.
        try {
            // 创建FileOutputStream对象
            FileOutputStream fos = new FileOutputStream(file);
            // 写入数据
            fos.write(baos.toByteArray());
            // 刷新流
            fos.flush();
            // 关闭流
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        Log.e(TAG, "saveFile: 长度==" + file.length());

        //存储
        if(!map.isEmpty()){map.clear();}
        // Requests a token with no tag argument; its reply is handled in the handler's case 0,
        // which uploads file.
        Futil.getSaveTokenMap(map, handler);
    }



    /**
     * 上传logo图片
     * @param save_token
     */
    private void xutil(String save_token) {

        // save_token first, then the module/action fields added by Futil.AddHashMap; the reply
        // comes back as -22.
        if(!map.isEmpty()){map.clear();}
        map.put("save_token", save_token);
        Futil.AddHashMap(map, "mldj_api", "upload", "upload_one");
        Log.e(TAG, "xutil:文件路径 " + file.getAbsolutePath());
        // Sends the saved logo file itself, read from the path saveFile stored.
        Futil.xutilFiles(Command.TextUrl, file.getAbsolutePath(), map, handler, -22);

    }

    /**
     * Builds the shop info request from the save token and the stored login seller_id; the reply
     * is handled as -23.
     */
    private void shopMessageXutils(String save_token){
        if(!map.isEmpty()){map.clear();}
        map.put("save_token", save_token);
        // Cast straight to String, so getLoginValue must return a String for this key.
        map.put("seller_id", (String) Futil.getLoginValue(this, "seller_id", 2));
        Futil.AddHashMap(map, "mldj_api", "user", "get_mch_info");
        Futil.xutils(Command.TextUrl, map, handler, -23);
    }



    public void resizeImage(Uri uri){
        // Asks a crop activity for a square image: aspect 1:1 and output 150x150 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop","true");

        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);

        intent.putExtra("outputX",150);
        intent.putExtra("outputY",150);

        // Makes the crop return the bitmap in the result extras under "data", which
        // showResizeImage reads; at 150x150 it is small enough to pass in an Intent.
        intent.putExtra("return-data",true);
        startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }

    private void showResizeImage(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null){
            // Saves and uploads the bitmap before it is shown, so the upload starts as soon as the
            // crop returns.
            Bitmap photo = extras.getParcelable("data");
            try {
                saveFile(photo, Environment.getExternalStorageDirectory().getAbsolutePath(),"mldj_shop_logo.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            logo.setImageBitmap(photo);
        }
     }

    private Uri getImageUri(){
        // A file URI at the root of external storage; the camera writes here and the crop reads
        // back the same location.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
    }

    private boolean isSdcardExisting(){
        final String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or missing storage returns false.
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }

        return false;
    }


}
