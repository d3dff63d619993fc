/*
 * Shows the signed-in user's profile from values cached in the local Futil store and lets the user
 * edit it and send it back to the server. onCreate reads the cached values into fields, fills the
 * bound views, and builds the photo popup. Rows either open other screens for a result, open a
 * date picker, or switch the sex buttons; Save sends the current view text through Futil.xutils,
 * and the handler writes the returned profile back into the store. A new avatar goes popup, then
 * album pick or camera capture, then a crop intent, then a compressed file on external storage,
 * then an upload whose returned address is cached. The single map field is cleared and refilled
 * for each request.
 */
package com.example.administrator.mldj.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import com.example.administrator.mldj.unity.PersonMessage;
import com.example.administrator.mldj.unity.UserMessage;
import com.google.gson.Gson;
import com.huangzj.simplewheelview.dialog.SelectDateDialog;

import iutils.Command;
import iutils.DialogUtils;
import iutils.Futil;
import iutils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
*       个人信息界面
* */
public class PersonMessage_Activity extends BaseActivity implements View.OnTouchListener {
    /**
     * These views are bound by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.img_header)
    CircleImageView imgHeader;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_boy)
    RadioButton tvBoy;
    @BindView(R.id.tv_girl)
    RadioButton tvGirl;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.rl_nickName)
    RelativeLayout rlNickName;
    @BindView(R.id.shop_name)
    RelativeLayout myName;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;

    /**
     * The popup and its three buttons are built once by initPopWindow and reused each time the
     * header row is tapped.
     */
    private View popView;
    private PopupWindow popWindow;
    private TextView tv_album, tv_camera, cancel;
    private Gson gson;
    UserMessage               user;
    private String            user_info;
    /**
     * These request codes go to startActivityForResult; onActivityResult switches on the literal
     * values 1, 2 and 3 for text results rather than on these names.
     */
    private static final int  ALBUM_RESPONSE        = 0;//请求码
    private static final int  CAMERA_RESPONSE       = 6;//请求码
    private static final int  RESIZE_REQUEST_CODE   = 5;//请求码
    private static final int  NICK_NAME             = 2;//请求码
    private static final int  MY_PHONE              = 4;//请求码
    private static final int  MY_NAME               = 3;//请求码
    private static final String TAG         = "PersonMessage_Activity";
    /**
     * The camera writes its full image to this name through getImageUri, and the crop step reads
     * it back from the same path.
     */
    private static final String IMAGE_FILE_NAME = "header.jpg";//头像名称
    private Dialog dialog;
    /**
     * Cached copies filled by getUserMessage and read only by onCreate and initData; saving
     * updates the store, not these fields.
     */
    private String avator;
    private String nick_name;
    private String true_name;
    private String myBirthday;
    private String dep_id;
    private String mySex;
    private String myPhone;
    private File headFile;
    /**
     * Set by saveFile and read by xutil, so xutil must only run after saveFile has assigned it.
     */
    private File file;

    /*
    * 读取本地用户信息
    * */
    private void getUserMessage() {
         // Each value is read as a String under the same keys the handler writes after a save or
         // upload, so the next visit shows the updated profile.
         avator      = (String) Futil.getValue2(this, "photohead", 2);
         nick_name   = (String) Futil.getValue2(this, "nickname", 2);
         true_name   = (String) Futil.getValue2(this, "truename", 2);
         myBirthday  = (String) Futil.getValue2(this, "birthday", 2);
         dep_id      = (String) Futil.getValue2(this, "department_id", 2);
         mySex       = (String) Futil.getValue2(this, "sex", 2);
         myPhone     = (String) Futil.getValue2(this, "phone", 2);
    }
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.person_message_layout);
        MeiLinApplication.getApplication().addActivity(this);
        ButterKnife.bind(this);
        // Must run before the sex check and initData, which both read the fields it fills.
        getUserMessage();
        if (gson == null) {
            gson = new Gson();
        }
        //如果本地保存的性别是男
        if (mySex.equals("男")) {
            tvBoy.setSelected(true);
            tvBoy.setTextColor(getResources().getColor(R.color.white));
            tvGirl.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

            //否则按女处理
        } else {
            tvGirl.setSelected(true);
            tvGirl.setTextColor(getResources().getColor(R.color.white));
            tvBoy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        initData();
    }

    private HashMap<String, String> map;//请求网络时传入的参数

    private void initData() {
        // One map is created here and reused by both the save request and the avatar upload.
        map = new HashMap<>();
        //加载头像
        LwImageLoader.getInstance().loadImage(avator,
                imgHeader, true);
        tvNickName.setText(nick_name);
        tvName.setText(true_name);
        tvBirthday.setText(myBirthday);
        // The department row shows the raw department id, and Save sends this same text back as
        // department_id.
        tvDepartment.setText(dep_id);
        tvPhone.setText(myPhone);
        // The popup is built here so it already exists when the header row is first tapped.
        initPopWindow();
    }

    @OnClick({2131690617, 2131690604, 2131690605, 2131690607, 2131689736, 2131690610, 2131690612, 2131690615,
            2131690616, 2131689915})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_name:
                // The name screen is started with request code value 1, and onActivityResult reads
                // its "name" extra under case 1.
                startActivityForResult(new Intent(this, ShopName_Activity.class), 1);
                break;
            case R.id.rl_phone:
                // The phone screen is started with request code value 3, and onActivityResult
                // reads its "mobile" extra under case 3.
                startActivityForResult(new Intent(this, Shop_mobile_Activity.class), MY_NAME);
                break;
            case R.id.message_save://保存
                // The dialog is kept in a field so the handler can dismiss it when the -19
                // response arrives.
                dialog = DialogUtils.createLoadingDialog(PersonMessage_Activity.this, "正在保存");
                dialog.show();
                String nick_name = tvNickName.getText() + "";
                String true_name = tvName.getText() + "";
                String birthday = tvBirthday.getText() + "";
                // Sex comes from the selected state that the tv_boy and tv_girl cases set by hand,
                // not from the radio button's checked state.
                String sex = tvBoy.isSelected() ? "男" : "女";
                String department = tvDepartment.getText() + "";
                String phone = tvPhone.getText() + "";
                // Clearing removes any keys left from an earlier avatar upload that shared this
                // map.
                if (!map.isEmpty()) {
                    map.clear();
                }
                map.put("ovapp_data[nick_name]", nick_name);
                map.put("ovapp_data[ture_name]", true_name);
                map.put("ovapp_data[birthday]", birthday);
                map.put("ovapp_data[sex]", sex);
                map.put("ovapp_data[department_id]", department);
                map.put("ovapp_data[telephone]", phone);
                // The same map is passed with this request's names; the avatar upload makes the
                // same call with different names.
                Futil.AddHashMap(map, "mldj_api", "user", "save_userinfo");
                // The response is delivered to handler with what -19, which parses it and updates
                // the cache.
                Futil.xutils(Command.TextUrl, map, handler, -19);
                break;
            case R.id.rl_header://修改头像
                // The window is dimmed to half alpha while the popup is open; each popup button
                // sets alpha back to 1 when it closes the popup.
                popWindow.showAtLocation(view, Gravity.CENTER, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                break;
            case R.id.rl_nickName:
                startActivityForResult(new Intent(this, NickName_Activity.class), NICK_NAME);
                break;
            case R.id.rl_birthday:
                showDataSelecter();
                break;
            case R.id.tv_boy:
                // Both buttons are managed here so exactly one is selected, and the text colours
                // follow: white on the selected one, colorPrimaryDark on the other.
                tvBoy.setSelected(true);
                tvGirl.setSelected(false);
                tvGirl.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                tvBoy.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_girl:
                tvGirl.setSelected(true);
                tvBoy.setSelected(false);
                tvBoy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                tvGirl.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /*
    * 时间选择器
    * */
    private void showDataSelecter() {
        SelectDateDialog selectDateDialog = new SelectDateDialog(PersonMessage_Activity.this, new SelectDateDialog.OnClickListener() {
            @Override
            public boolean onSure(int year, int month, int day, long date) {
                // Month and day are written as plain numbers with no zero padding, so 7 March 1990
                // becomes "1990-3-7", and Save sends that text unchanged.
                tvBirthday.setText(year + "-" + month + "-" + day);
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        // The picker always opens at 1 January 1988, whatever birthday is currently shown.
        selectDateDialog.show(1988, 1, 1);
    }

    private void initPopWindow() {
        popView = LayoutInflater.from(this).inflate(R.layout.camera_popwindow,
                null);
        tv_album = (TextView) popView.findViewById(R.id.album);
        tv_camera = (TextView) popView.findViewById(R.id.cameras);
        cancel = (TextView) popView.findViewById(R.id.cancel);
        // The buttons use the activity's onTouch rather than click listeners, so they react on
        // finger down.
        tv_album.setOnTouchListener(this);
        tv_camera.setOnTouchListener(this);
        cancel.setOnTouchListener(this);
        // Touching the popup's own background closes it; returning false lets the event carry on
        // to other handlers.
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                return false;
            }
        });
        // The anonymous listener above reads popWindow only when touched, so assigning it here,
        // after the listener is registered, is enough.
        popWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x99999999));
        popWindow.setContentView(popView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN is acted on, but true is returned for every event so the touched views
        // consume the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            switch (v.getId()) {

                case R.id.cancel:

                    android.view.WindowManager.LayoutParams wl2 = getWindow()
                            .getAttributes();
                    wl2.alpha = 1f;
                    getWindow().setAttributes(wl2);
                    popWindow.dismiss();

                    break;

                case R.id.album://相册上传
                    // ACTION_PICK on the external images table returns the chosen image's uri in
                    // data.getData() under request code 0.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, ALBUM_RESPONSE);//0

                    android.view.WindowManager.LayoutParams wl = getWindow()
                            .getAttributes();
                    wl.alpha = 1f;
                    getWindow().setAttributes(wl);
                    popWindow.dismiss();
                    break;

                case R.id.cameras://照相器照相上传
                    // The camera is started only when external storage is mounted, because
                    // EXTRA_OUTPUT tells it to write the image to header.jpg on that storage.
                    if (isSdcardExisting()) {
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                getImageUri());
                        startActivityForResult(cameraIntent, CAMERA_RESPONSE);//6
                    } else {
                        Toast.makeText(PersonMessage_Activity.this, "请插入sd卡",
                                Toast.LENGTH_LONG).show();
                    }
                    android.view.WindowManager.LayoutParams wl1 = getWindow().getAttributes();
                    wl1.alpha = 1f;
                    getWindow().setAttributes(wl1);
                    popWindow.dismiss();
                    break;

                default:
                    break;
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Text results are applied only when data is non-null: code 1 fills the name, 2 the
        // nickname and 3 the phone.
        if (data != null) {
            switch (requestCode) {
                case 1://真实姓名
                    tvName.setText(data.getStringExtra("name"));
                    break;
                case 2://昵称
                    tvNickName.setText(data.getStringExtra("nickname"));
                    break;
                case 3://手机号
                    Log.e(TAG, "onActivityResult:" + data.getStringExtra("mobile"));
                    tvPhone.setText(data.getStringExtra("mobile"));
                    break;
                default:
                    break;
            }
        }
        // RESULT_OK is -1; cancelled pick, camera or crop screens skip the image steps below.
        if (resultCode == RESULT_OK) {//-1
            if (requestCode == CAMERA_RESPONSE) {//6
                if (isSdcardExisting()) {
                    // The captured photo is read from the same file getImageUri gave the camera
                    // and passed to the crop screen.
                    resizeImage(getImageUri());
                } else {
                    Toast.makeText(PersonMessage_Activity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
            }
            //相册传回的data
            if (requestCode == ALBUM_RESPONSE) {//0
                Log.e(TAG, "onActivityResult: 相册回传data" + data.getData());
                // The uri of the album image is passed straight to the crop screen.
                resizeImage(data.getData());
            }
            if (requestCode == RESIZE_REQUEST_CODE) {//5
                // The crop result carries the bitmap, which showResizeImage saves, shows and
                // uploads.
                showResizeImage(data);
            }
        }
    }

    private void xutil() {
        // The map is cleared so fields from the profile save are not sent with the upload.
        if (!map.isEmpty()) {
            map.clear();
        }
        Futil.AddHashMap(map, "mldj_api", "upload", "avatar");
        Log.e(TAG, "xutil:文件路径 " + file.getAbsolutePath());
        // The file saved by saveFile is uploaded, and the response reaches handler with what -18.
        Futil.xutilFiles(Command.TextUrl, file.getAbsolutePath(), map, handler, -18);

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -18://上传头像
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        String state = object.getString("state");
                        String result = object.getString("return_data");
                        // A state of "0" counts as failure; any other value counts as success, and
                        // return_data is cached as "photohead" so getUserMessage loads the new
                        // avatar next time.
                        if (state.equals("0")) {
                            ToastUtil.shortToast(PersonMessage_Activity.this, "头像上传失败鸟");
                        } else {
                            ToastUtil.shortToast(PersonMessage_Activity.this, "头像设置成功");

                            Futil.saveValue2(PersonMessage_Activity.this, "photohead", result, 2);
                            Log.e(TAG, "handleMessage:头像地址= " + result.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -19://修改保存
                    JSONObject response = (JSONObject) msg.obj;
                    dialog.dismiss();
                    try {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        Log.e(TAG, "handleMessage保存个人信息成功");
                        // return_data is turned into a PersonMessage by Gson, and each field is
                        // written under the key getUserMessage reads.
                        JSONObject return_data = response.getJSONObject("return_data");
                        PersonMessage user = gson.fromJson(return_data.toString(), PersonMessage.class);
                        Futil.saveValue2(PersonMessage_Activity.this, "nickname", user.getNick_name(), 2);
                        Futil.saveValue2(PersonMessage_Activity.this, "truename", user.getTure_name(), 2);
                        Futil.saveValue2(PersonMessage_Activity.this, "sex", user.getSex(), 2);
                        Futil.saveValue2(PersonMessage_Activity.this, "department_id", user.getDepartment_id(), 2);
                        Futil.saveValue2(PersonMessage_Activity.this, "birthday", user.getBirthday(), 2);
                        Futil.saveValue2(PersonMessage_Activity.this, "phone", user.getTelephone(), 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.shortToast(PersonMessage_Activity.this, response.optString("return_data"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.back)
    public void onClick() {
        // Going back opens MainActivity with the extra "data" set to "1" and finishes this screen
        // rather than just popping it.
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("data","1");
        startActivity(intent);
        finish();
    }
    /**
     * 压缩图片，并保存到sd卡
     * */
    public void saveFile(Bitmap bm, String filePath, String fileName) throws IOException {

        // Reassigning the shared file field is what makes xutil upload this newly written file.
        file = new File(filePath, fileName);

        // 内存中的字节流，用于存放压缩后的图片数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The first compression uses quality 80.
        int options = 80;

        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 压缩到baos内存中

        // Size is checked in whole kilobytes with integer division: 102400 bytes gives 100, which
        // is not over the limit and is kept, while 104448 bytes gives 102 and is recompressed at
        // quality 10.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩

            baos.reset();// 重置baos

            options = 10;// 压缩质量降为10

            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

        }
        try {

            // Write errors are only printed; the upload below still runs with whatever file
            // exists.
            FileOutputStream fos = new FileOutputStream(file);

            fos.write(baos.toByteArray());

            fos.flush();

            fos.close();

        } catch (Exception e) {

            e.printStackTrace();
        }
        Log.e(TAG, "saveFile: 长度==" + file.length());
        // The upload starts here, so every saved crop is sent right away.
        xutil();

    }

    /**
     * 压缩修剪图片方法实现
     */
    public void resizeImage(Uri uri) {

        // The crop intent asks for a 1:1 square of 150 by 150 pixels, and return-data asks for the
        // bitmap in the result extras under "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, RESIZE_REQUEST_CODE);

    }

    /**
     * 保存修剪的照片并显示
     */
    private void showResizeImage(Intent data) {

        // With no extras, nothing is saved, uploaded or shown.
        Bundle extras = data.getExtras();

        if (extras != null) {

            Bitmap photo = extras.getParcelable("data");

            try {
                // The cropped image is saved as mldj_head.jpg at the external storage root, apart
                // from the camera's header.jpg.
                saveFile(photo, Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), "mldj_head.jpg");//在内存卡根目录新建一个图片

            } catch (IOException e) {
                e.printStackTrace();

            }

            // The cropped bitmap is shown at once, before the upload result is known.
            Drawable drawable = new BitmapDrawable(photo);

            imgHeader.setImageDrawable(drawable);
        }
    }

    /**
     * 拍照图片的保存路径
     */

    private Uri getImageUri() {

        // The same uri serves as the camera's output target and as the crop screen's input.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                IMAGE_FILE_NAME));

    }

    /**
     * 判断sdcard是否被挂载
     */

    private boolean isSdcardExisting() {

        // Only MEDIA_MOUNTED counts as present; read-only or removed storage returns false.
        final String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {

            return true;

        }

        return false;

    }
}
