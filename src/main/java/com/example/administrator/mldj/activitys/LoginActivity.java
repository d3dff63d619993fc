/*
 * Signs a user in: the login button checks the network and the typed phone number and password,
 * then sends the phone number and an MD5 of the password to the server, and the reply comes back
 * on the handler under message code -33. The handler parses the reply into a UserMessage and
 * stores the profile, shop and two customer-service entries through Futil, remembering the typed
 * credentials if the box is checked. It then starts a NIM login with the chat account and password
 * taken from that reply. Its callbacks store those credentials, apply notification settings and
 * build the UIKit cache. Saved credentials are read back into the fields in initView and onResume.
 */
package com.example.administrator.mldj.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.net.NetUtil;
import com.example.administrator.mldj.unity.UserMessage;
import com.example.administrator.mldj.yunxin.DemoCache;
import com.example.administrator.mldj.yunxin.config.preference.Preferences;
import com.example.administrator.mldj.yunxin.config.preference.UserPreferences;
import com.google.gson.Gson;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import iutils.Command;
import iutils.DialogUtils;
import iutils.Encrypt;
import iutils.Futil;
import iutils.StringUtil;
import iutils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private Button but_login;
    private TextView tv_psw;
    /**
     * Set from the input fields on each login click and read later by the handler, which saves
     * them under "login_phone" and "psw"; they start empty so they are never null before the first
     * click.
     */
    private String phone = "";
    private String psw = "";
    private String kefu1_name;
    private String kefu2_name;
    private String kefu1_chat_account;
    private String kefu2_chat_account;
    private String kefu1_chat_psw;
    private String kefu2_chat_psw;
    private String md5_psw;
    /**
     * Filled by the handler from the server reply, then read by the NIM callback and
     * saveLoginInfo. They are fields so the callback sees the values from the same reply.
     */
    private String chat_account;
    private String chat_psw;
    private Dialog dialog;
    private Context context;
    private EditText number, password;
    private CheckBox isRember;
    //云信
    private AbortableFuture<LoginInfo> loginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_login_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        MeiLinApplication.getApplication().addActivity(this);
        // The loading dialog is built once here, shown on each valid login click and dismissed by
        // the handler, so the same instance is reused across attempts.
        dialog = DialogUtils.createLoadingDialog(LoginActivity.this, "登录中...");
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both stored values must be non-null before either field is filled. A stored password
        // with no stored account leaves the fields as typed, except for the password that initView
        // may already have set.
        if ((String) Futil.getLoginValue(LoginActivity.this, "account", 2) != null
                && (String) Futil.getLoginValue(LoginActivity.this, "passworld", 2) != null) {
            number.setText((String) Futil.getLoginValue(LoginActivity.this, "account", 2));
            password.setText((String) Futil.getLoginValue(LoginActivity.this, "passworld", 2));
        }
    }

    private void initView() {
        context = this;
        isRember = (CheckBox) findViewById(R.id.check_psw);
        number = (EditText) findViewById(R.id.name);
        password = (EditText) findViewById(R.id.password);
        tv_psw = (TextView) findViewById(R.id.btnWangPassword);
        tv_psw.setOnClickListener(this);
        but_login = (Button) findViewById(R.id.btnDengLu);
        but_login.setOnClickListener(this);
        // Only the remembered password is restored here. The account is filled in onResume, which
        // runs after onCreate and fills both fields together.
        if ((String) Futil.getLoginValue(context, "passworld", 2) != null)
            password.setText((String) Futil.getLoginValue(context, "passworld", 2));

    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * messages are handled on the main thread and the UI can be touched directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -33 is the code passed to Futil.xutils in onClick, which ties this branch to the
            // login request. Other codes are ignored.
            if (msg.what == -33) {
                Log.e("LoginActivity", "用户信息更改完成重新跟新数据");

                JSONObject object = (JSONObject) msg.obj;
                try {
                    // If "return_data" is not a JSON object, for example when the server sends a
                    // plain text error there, this throws and the catch shows that text as a toast
                    // instead.
                    JSONObject jsonObject = object.getJSONObject("return_data");
                    Gson gson = new Gson();
                    UserMessage user = gson.fromJson(jsonObject.toString(), UserMessage.class);
                    Futil.saveValue2(context, "user_info", jsonObject.toString(), 2);
                    Futil.saveValue2(context, "login_phone", phone, 2);
                    Futil.saveValue2(context, "psw", psw, 2);

                    Log.e(TAG, "handleMessage: " + user.getMch_info().toString());

                    String user_id = user.getUser_info().getUser_id();
                    String session_key = user.getUser_info().getSession_rndid();
                    String seller_id = user.getMch_info().getSeller_id();
                    String nick_name = user.getUser_info().getNick_name();
                    String true_name = user.getUser_info().getTure_name();
                    String sex = user.getUser_info().getSex();
                    String avator = user.getUser_info().getAvatar();
                    String department = user.getUser_info().getDepartment_id();
                    String birthday = user.getUser_info().getBirthday();
                    String myPhone = user.getUser_info().getMobile_phone();

                    chat_account = user.getUser_info().getChat_account();
                    chat_psw = user.getUser_info().getChat_pwd();
                    Futil.saveValue2(context, "nickname", nick_name, 2);
                    Futil.saveValue2(context, "truename", true_name, 2);
                    Futil.saveValue2(context, "sex", sex, 2);
                    Futil.saveValue2(context, "photohead", avator, 2);
                    Futil.saveValue2(context, "department_id", department, 2);
                    Futil.saveValue2(context, "birthday", birthday, 2);
                    Futil.saveValue2(context, "phone", myPhone, 2);

                    Futil.saveValue2(context, "mac_info", user.getMch_info().toString(), 2);//保存店铺信息字段值
                    Futil.saveValue2(context, "shop_state", user.getMch_info().getBusiness_state(), 2);

                    // The reply must list at least two customer-service entries. With fewer,
                    // get(1) throws IndexOutOfBoundsException, which the JSONException catch does
                    // not handle.
                    Futil.saveValue2(context, "kefu_name1", user.getKefu_info().get(0).getName(), 2);
                    Futil.saveValue2(context, "kefu_chat_account1", user.getKefu_info().get(0).getChat_account(), 2);
                    Futil.saveValue2(context, "kefu_chat_psw1", user.getKefu_info().get(0).getChat_pwd(), 2);
                    Futil.saveValue2(context, "kefu_name2", user.getKefu_info().get(1).getName(), 2);
                    Futil.saveValue2(context, "kefu_chat_account2", user.getKefu_info().get(1).getChat_account(), 2);
                    Futil.saveValue2(context, "kefu_chat_psw2", user.getKefu_info().get(1).getChat_pwd(), 2);
                    Log.e(TAG, "handleMessage: chat_account==" + chat_account);
                    // The typed text is remembered only when the box is checked. Otherwise earlier
                    // saved values stay as they were, since nothing here clears them.
                    if (isRember.isChecked()) {
                        Futil.saveLoginValue(context, "passworld", password.getText().toString(), 2);
                        Futil.saveLoginValue(context, "account", number.getText().toString(), 2);
                    }

                    // The user id, session key and seller id are saved on every successful reply,
                    // whether or not the box is checked.
                    Futil.saveLoginValue(context, "user_id", user_id, 2);
                    Futil.saveLoginValue(context, "session_key", session_key, 2);
                    Futil.saveLoginValue(context, "seller_id", seller_id, 2);
                    //登录网易云
                    loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(chat_account, chat_psw));
                    loginRequest.setCallback(new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo param) {
                            Log.e(TAG, "云信登录成功");
                            // Called first in each callback path, so the request reference and the
                            // progress dialog are cleared on success, failure and exception alike.
                            onLoginDone();
                            DemoCache.setAccount(chat_account);
                            // 保存登录信息
                            saveLoginInfo(chat_account, chat_psw);
                            // 初始化通知栏消息提醒用户账号
                            NimUIKit.setAccount(chat_account);
                            // 初始化消息提醒
                            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                            // If no status-bar config has been saved yet, the default from
                            // DemoCache is stored first, so the update call below always gets a
                            // config.
                            if (UserPreferences.getStatusConfig() == null) {
                                UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
                            }
                            NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
                            // 构建缓存
                            DataCacheManager.buildDataCacheAsync();//开启子线程处理

                            finish();
                        }

                        @Override
                        public void onFailed(int code) {
                            onLoginDone();
                            Log.e(TAG, "云信登录失败状态码==" + code);
                            // 302 and 404 show the fixed login_failed text. Any other code is
                            // shown with its number, so a code of 500 gives "登录失败: 500".
                            if (code == 302 || code == 404) {
                                Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Log.e(TAG, "云信登录异常" + exception.toString());
                            Toast.makeText(LoginActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
                            onLoginDone();
                        }
                    });
                    // MainActivity is opened as soon as the NIM login is started, without waiting
                    // for its callback. The activity closes right after, and the callbacks still
                    // run when the SDK answers.
                    Futil.goIntent(context, MainActivity.class);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.shortToast(context, object.optString("return_data"));
                }
                // Runs after the try and the catch, so the loading dialog closes after a parsed
                // reply and after a JSON error alike. Exceptions of other types skip it.
                dialog.dismiss();// 得到新数据后销毁加载框
            }
        }
    };

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(chat_account);
        Preferences.saveUserToken(chat_psw);
    }

    /**
     * This dismisses the DialogMaker progress dialog, not the loading dialog held in the dialog
     * field, which the handler dismisses.
     */
    private void onLoginDone() {
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnWangPassword:
                Intent intent = new Intent(this, SetpasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.btnDengLu:
                // The MD5 hash is computed from the typed password before validation, so it is
                // updated even on clicks that fail the checks below.
                phone = number.getText().toString();
                psw = password.getText().toString();
                md5_psw = Encrypt.MD5(psw);
                // The network is checked first. When it is down, the "网络出错" toast is shown and no
                // field check happens.
                if (NetUtil.isAvailable(context)) {
                    // The request is sent only if both fields are non-empty and the phone number
                    // passes StringUtil.checkPhoneNum. Any failure shows the one "登录出错" toast
                    // without saying which check failed.
                    if (!(StringUtil.isNotEmpty(phone)) || !(StringUtil.isNotEmpty(psw)) || !(StringUtil.checkPhoneNum(phone))) {
                        ToastUtil.shortToast(context, "登录出错");
                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("mobile_phone", phone);
                        map.put("password", md5_psw);
                        // Encrypt.setMap gets the map after the phone and hashed password are put
                        // in, so whatever it does to the map covers both entries.
                        Encrypt.setMap(map, "mldj_api", "login", "do_lgoin");
                        Log.e("loginMessage", map.keySet().toString());
                        // The dialog is shown before the request goes out, and the handler
                        // dismisses it once the -33 reply arrives.
                        dialog.show();// 显示加载框
                        Futil.xutils(Command.TextUrl, map, handler, -33);
                    }
                } else {
                    ToastUtil.shortToast(context, "网络出错");
                }
                break;
        }
    }
}
