/*
 * Form for registering a new store: phone number, verification code, a password with confirmation,
 * and store detail rows. Tapping the code button checks that the phone is 11 characters and passes
 * it to Futil.xutils with code -3. The handler then shows a toast based on the returned "state".
 * The name, address, phone, person and type rows open other activities for a result, and
 * onActivityResult copies the returned text into the matching label. The time row opens a wheel
 * dialog that writes a "HH:mm ~ HH:mm" range. Submitting runs a chain of checks and shows a toast
 * for the first one that fails.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.net.NetUtil;
import com.huangzj.simplewheelview.dialog.SelectTimeDialog;

import iutils.Command;
import iutils.Futil;
import iutils.StringUtil;
import iutils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Wo_NewStore_Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Wo_NewStore_Activity";
    /**
     * View references filled by initView; every one is null until it has run.
     */
    private RelativeLayout but_back;
    private EditText phoneNumber;
    private EditText vertif_code;
    private EditText new_psw;
    private EditText confirm_psw;
    private LinearLayout btnSubmit;
    private Button getCode;
    /**
     * Tappable store detail rows; the tv_ fields below show the value chosen for each row.
     */
    private RelativeLayout name;
    private RelativeLayout address;
    private RelativeLayout phone;
    private RelativeLayout person;
    private RelativeLayout time;
    private RelativeLayout type;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_person;
    private TextView tv_time;
    private TextView tv_type;

    /**
     * Acts only on what -3; a state of "1" means the code was sent, any other value means failure,
     * and a reply with no "state" key is printed without any toast.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what==-3){
                JSONObject obj=(JSONObject)msg.obj;
                try {
                    if(obj.getString("state").equals("1")){
                        ToastUtil.shortToast(Wo_NewStore_Activity.this,"验证码发送成功");
                    }
                    else{
                        ToastUtil.shortToast(Wo_NewStore_Activity.this,"验证码发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_new_store);
        // Must follow setContentView, because findViewById searches the layout that call installs.
        initView();
    }

    private void initView() {
        but_back = (RelativeLayout) findViewById(R.id.wo_back);
        phoneNumber= (EditText) findViewById(R.id.wo_phoneNumber);
        vertif_code= (EditText) findViewById(R.id.wo_vertif_code);
        new_psw= (EditText) findViewById(R.id.wo_new_psw);
        confirm_psw= (EditText) findViewById(R.id.wo_confirm_psw);
        btnSubmit= (LinearLayout) findViewById(R.id.wo_commit);
        getCode= (Button) findViewById(R.id.wo_getCode);

        name= (RelativeLayout) findViewById(R.id.shop_name);
        address= (RelativeLayout) findViewById(R.id.shop_address);
        phone= (RelativeLayout) findViewById(R.id.shop_phone);
        person= (RelativeLayout) findViewById(R.id.shop_person);
        time= (RelativeLayout) findViewById(R.id.shop_time);
        type= (RelativeLayout) findViewById(R.id.shop_type);

        tv_name= (TextView) findViewById(R.id.shop_tv_name);
        tv_address= (TextView) findViewById(R.id.shop_tv_address);
        tv_phone= (TextView) findViewById(R.id.shop_tv_phone);
        tv_person= (TextView) findViewById(R.id.shop_tv_person);
        tv_time= (TextView) findViewById(R.id.shop_tv_time);
        tv_type= (TextView) findViewById(R.id.shop_tv_type);
        // Called last in initView because it registers on the fields that were just looked up.
        initListener();
    }

    /**
     * Every view registered here goes to the one onClick, which tells them apart by view id.
     */
    private void initListener() {
        getCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        but_back.setOnClickListener(this);
        getCode.setOnClickListener(this);

        name.setOnClickListener(this);
        address.setOnClickListener(this);
        phone.setOnClickListener(this);
        person.setOnClickListener(this);
        time.setOnClickListener(this);
        type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four inputs are read on every click, even for rows that do not use them.
        String phone = phoneNumber.getText().toString();
        String vercode = vertif_code.getText().toString();
        String psw = new_psw.getText().toString();
        String confirm = confirm_psw.getText().toString();
        switch (v.getId()){
            case R.id.wo_back:
                finish();
                break;
            case R.id.wo_commit://注册新门店
                // Order of checks: every field filled, then phone format, then password rules
                // together with the confirmation; the first failure chooses the toast.
                if(StringUtil.isNotEmpty(phone)&&StringUtil.isNotEmpty(vercode)&&StringUtil.isNotEmpty(psw)&&StringUtil.isNotEmpty(confirm)){
                    if(StringUtil.checkPhoneNum(phone)){
                        if(StringUtil.chenkPsw(psw) && psw.equals(confirm)){
                            if(NetUtil.isAvailable(Wo_NewStore_Activity.this))
                            {
                            }
                        }
                        else{
                            ToastUtil.shortToast(this,"密码格式不合适");
                        }
                    }else{
                        ToastUtil.shortToast(this,"手机号码格式不合适");
                    }
                }else{
                    ToastUtil.shortToast(this,"信息不完整：" + (StringUtil.isEmpty(phone) ? "手机号" : StringUtil.isEmpty(vercode) ? "验证码" : StringUtil.isEmpty(psw) ? "密码" : "确认密码"));
                }
                break;

            case R.id.shop_name:
                // Request codes are 1 for the name and 2 for the other rows, but onActivityResult
                // ignores them and switches on the result code.
                startActivityForResult(new Intent(this,ShopName_Activity.class),1);
                break;
            case R.id.shop_address:
                startActivityForResult(new Intent(this,ShopAddress_Activity.class),2);
                break;
            case R.id.shop_phone:
                startActivityForResult(new Intent(this,ShopPhone_Activity.class),2);
                break;
            case R.id.shop_person:
                startActivityForResult(new Intent(this,Shop_Relative_Activity.class),2);
                break;
            case R.id.shop_type:
                startActivityForResult(new Intent(this,ShopType_Activity.class),2);
                break;
            case R.id.shop_time:
                showSelectTimeDialog();
                break;
            case R.id.wo_getCode://获取验证码
                Log.e(TAG, "onClick:phone "+phone );
                // Only the length is checked; for example, a 10-digit number is rejected with a
                // toast before any request is built.
                if(phone.equals("") || phone.length()!=11){
                    ToastUtil.shortToast(this, "手机号码不合适");
                    break;
                }
                // A fresh map on each tap, so no parameters are left over from an earlier request.
                HashMap<String,String> map=new HashMap<String,String>();
                map.put("mobile_phone",phone);
                Futil.AddHashMap(map,"mldj_api","sendsms","getpwd_vercode");

                Futil.xutils(Command.TextUrl,map,handler,-3);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code that the child activity sets; RESULT_OK (-1) and
        // RESULT_CANCELED (0) match no case, so data is read only for codes 1–4 and 6, each with
        // its own extra key.
        switch (resultCode) {
            case 1://得到商圈的确定的name
                String nameStr = data.getStringExtra("name");
                tv_name.setText(nameStr);
                break;
            case 2://得到商圈的确定的地址
                String addressStr = data.getStringExtra("address");
                tv_address.setText(addressStr);
                break;
            case 3://得到商圈的确定的电话
                String phoneStr = data.getStringExtra("phone");
                tv_phone.setText(phoneStr);
                break;
            case 4://得到商圈的确定的人均消费
                String personStr = data.getStringExtra("person");
                tv_person.setText(personStr);
                break;
            // No case handles result code 5; such a result changes nothing.
            case 6 ://分类确定的
                String typeStr = data.getStringExtra("type");
                tv_type.setText(typeStr);

                break;
        }
    }

    private void showSelectTimeDialog() {
        SelectTimeDialog mSelectTimeDialog = new SelectTimeDialog(this,  new SelectTimeDialog.OnClickListener() {
            @Override
            public boolean onSure(int hStart, int mStart, int hEnd, int mEnd) {
                // Zero-padded to two digits; for example, 9, 5, 21, 0 gives "09:05 ~ 21:00".
                String text = String.format("%02d:%02d ~ %02d:%02d", hStart, mStart,hEnd, mEnd);
                tv_time.setText(text);
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        // The wheels open preset to 12:30 for both the start and the end time.
        mSelectTimeDialog.show(12, 30,12, 30);
    }
}
