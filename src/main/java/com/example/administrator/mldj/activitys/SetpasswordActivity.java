/*
 * Password reset screen where the user enters a phone number, an SMS code and the new password
 * twice. The getCode button sends the phone number to request a code, and the reply arrives as
 * message -3; but_submit checks that both password fields are filled and equal, sends all four
 * fields, and the reply arrives as -15. A state of 1 in that reply counts as success and opens
 * LoginActivity before closing this screen. The handler also answers message -1 by opening
 * LoginActivity with the phone number and new password as extras.
 */
package com.example.administrator.mldj.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.net.NetUtil;

import iutils.Command;
import iutils.Encrypt;
import iutils.Futil;
import iutils.StringUtil;
import iutils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class SetpasswordActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText phoneNumber, confirm_psw, vertif_code, new_psw;
    private LinearLayout but_back;
    private Button btnSubmit, getCode;

    /**
     * Network replies are told apart by msg.what: -1, -3 and -15, each set by the request that
     * produced them.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Opens the login screen filled in with the current phone and new password field
            // values.
            if (msg.what == -1) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, LoginActivity.class));
                intent.putExtra("phone", phoneNumber.getText().toString());
                intent.putExtra("psw", new_psw.getText().toString());
                startActivity(intent);

            }
            if (msg.what == -3) {
                //  处理网络数据
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // The code request counts as sent only when state is the string "1".
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.shortToast(context, "验证码发送成功");
                    } else {
                        ToastUtil.shortToast(context, "验证码发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (msg.what==-15){
                try {
                    JSONObject obj= (JSONObject) msg.obj;
                    Log.e(TAG, "修改密码=="+obj.toString() );
                    if (obj.getInt("state")==1){
                        ToastUtil.shortToast(SetpasswordActivity.this,"密码更改成功");
                        startActivity(new Intent(SetpasswordActivity.this,LoginActivity.class));
                        finish();
                    }else {
                        ToastUtil.shortToast(SetpasswordActivity.this,"修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_setpassword);
        MeiLinApplication.getApplication().addActivity(this); //添加到管理集合中心
        initView();
    }

    private void initView() {
        context = this;
        but_back = (LinearLayout) findViewById(R.id.but_back);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        vertif_code = (EditText) findViewById(R.id.vertif_code);
        new_psw = (EditText) findViewById(R.id.new_psw);
        confirm_psw = (EditText) findViewById(R.id.confirm_psw);
        btnSubmit = (Button) findViewById(R.id.but_submit);
        getCode = (Button) findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        but_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four fields are read up front on every click, including the back button.
        final String phone = phoneNumber.getText().toString();
        String vercode = vertif_code.getText().toString();
        String newPsw = new_psw.getText().toString();
        String confirm = confirm_psw.getText().toString();
        switch (v.getId()) {
            case R.id.but_back:
                finish();
                break;
            case R.id.btnDengLu:

                // Checks run in order: all fields filled, phone format, then the password
                // conditions; each failed step shows its own toast and sends nothing.
                if (StringUtil.isNotEmpty(phone) && StringUtil.isNotEmpty(vercode) && StringUtil.isNotEmpty(newPsw) && StringUtil.isNotEmpty(confirm)) {

                    if (StringUtil.checkPhoneNum(phone)) {

                        if (StringUtil.chenkPsw(newPsw) && newPsw.equals(confirm)) {
                            if (NetUtil.isAvailable(context)) {
                                //  提交修改密码的请求
                                HashMap<String, String> map = new HashMap<String, String>();
                                Encrypt.setMap(map, "mldj_api", "sendsms", "get_userpwd");
                                Futil.xutils(Command.TextUrl, map, handler, -1);
                            }
                        } else {
                            ToastUtil.shortToast(context, "密码格式不合适");
                        }
                    } else {
                        ToastUtil.shortToast(context, "手机号码格式不合适");
                    }
                } else {
                    ToastUtil.shortToast(context, "信息不完整");
                }
                break;
            case R.id.getCode:
                //请求验证码
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("mobile_phone", phone);
                Futil.AddHashMap(map, "mldj_api", "sendsms", "getpwd_vercode");
                Futil.xutils(Command.TextUrl, map, handler, -3);
                break;
            case R.id.but_submit:
                //  修改密码
                if (!newPsw.equals("") &&!confirm.equals("")){
                    if (newPsw.equals(confirm)){
                        HashMap<String, String> m = new HashMap<String, String>();
                        m.put("mobile_phone", phone);  //  用户名（手机号码）
                        // Concatenating with "" turns each Editable into a String.
                        m.put("verification_code", "" + vertif_code.getText()); //验证码
                        m.put("password_new", "" + new_psw.getText());   //新密码
                        m.put("confirm_psw", "" + confirm_psw.getText());//  重新输入
                        Futil.AddHashMap(m, "mldj_api", "sendsms", "get_userpwd");
                        // Logs only the parameter names, not their values.
                        Log.e(TAG, "修改密码map="+m.keySet().toString() );

                        Futil.xutils(Command.TextUrl, m, handler, -15);

                    }else {
                        ToastUtil.shortToast(this,"密码不一致");
                    }
                }else {
                    ToastUtil.shortToast(this,"密码填写错误");
                }
                break;
        }
    }
}
