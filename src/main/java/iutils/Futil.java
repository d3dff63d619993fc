/*
 * Static helpers shared by the app's screens: custom toasts and dialogs, key-value storage in the
 * "user_login" and "gml_id" preference files, building the common POST parameters, and handling
 * server replies. A request built by AddHashMap or the save-token helpers is sent by xutils or
 * xutilFiles. The reply returns through replyTo and setReasult, which hand it to the caller's
 * Handler as a Message whose what is the caller's where code and whose obj is the JSONObject.
 * Login state is read only from the "user_login" file, so saveLoginValue and clearLoginValues
 * change which parameters later requests carry.
 */
package iutils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.activitys.LoginActivity;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.ovov.lfdj.R;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public abstract class Futil {
    /**
     * Holds the handle of the most recently started request; each call to xutils or xutilFiles
     * overwrites it, so it never refers to an earlier request.
     */
    private static HttpHandler<String> httpPost;
    /**
     * Shared by getSaveString; its yyyy-MM-dd pattern adds 10 characters after the random digits.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Toast提示
     *
     * @param context
     * @param message
     */
    public static void showMessage(Context context, String message) {
        // Builds a toast with the app's own sign_dialog layout instead of the default toast view,
        // then centers it and shows it for the short duration.
        Toast mToast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.sign_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(message);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showDialog(Context context, String message, String positiveStr, String negativeStr,
                                  DialogInterface.OnClickListener dialogClick) {
        // Both buttons share one listener, which must tell them apart by the which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE); the buttons are set on the created dialog before
        // show.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveStr, dialogClick);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeStr, dialogClick);
        dialog.show();
    }

    /**
     * 错误信息提示
     *
     * @param context
     * @param msg
     */
    public static void showErrorMessage(Context context, String msg) {
        // Same pattern as showMessage, but with the errormessage_dialog layout and its tv_message
        // view.
        Toast mToast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.errormessage_dialog, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 登录失效后，清除所有的值
     */
    public static void clearLoginValues(Context context) {
        @SuppressWarnings("static-access")
        SharedPreferences sp = context.getSharedPreferences("user_login", context.MODE_PRIVATE);
        // Removes every key in "user_login", including user_id and session_key, so isLogin returns
        // false afterwards; commit writes synchronously.
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存登录信息，type: 1 int, 2 String, 3 boolean
     */
    public static void saveLoginValue(Context context, String key, Object value, int type) {
        @SuppressWarnings("static-access")
        SharedPreferences sp = context.getSharedPreferences("user_login", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The type code picks the setter, and the value must match it (1 Integer, 2 String, 3
        // Boolean) or the cast throws ClassCastException; an unknown code commits without change.
        switch (type) {
            case 1:
                editor.putInt(key, (Integer) value);
                break;
            case 2:
                editor.putString(key, (String) value);
                break;
            case 3:
                editor.putBoolean(key, (Boolean) value);
                break;
            default:
                break;
        }
        editor.commit();
    }

    /**
     * Same contract as saveLoginValue but writes to the separate "gml_id" file, which
     * clearLoginValues does not clear.
     */
    public static void saveValue2(Context context, String key, Object value, int type) {
        @SuppressWarnings("static-access")
        SharedPreferences sp = context.getSharedPreferences("gml_id", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        switch (type) {
            case 1:
                editor.putInt(key, (Integer) value);
                break;
            case 2:
                editor.putString(key, (String) value);
                break;
            case 3:
                editor.putBoolean(key, (Boolean) value);
                break;
            default:
                break;
        }
        editor.commit();
    }

    /**
     * 读取登录信息，type: 1 int, 2 String, 3 boolean
     */
    @SuppressWarnings("static-access")
    public static Object getLoginValue(Context context, String key, int type) {
        SharedPreferences sp = context.getSharedPreferences("user_login", context.MODE_PRIVATE);
        Object object = null;
        // Missing keys give defaults of 0, "" and false; an unknown type code returns null.
        // Callers cast the result to the type they asked for.
        switch (type) {
            case 1:
                object = sp.getInt(key, 0);
                break;
            case 2:
                if (sp.getString(key, "") != null) {
                    object = sp.getString(key, "");
                }
                break;
            case 3:
                object = sp.getBoolean(key, false);
                break;
            default:
                break;
        }
        Log.e("Futils", "登录信息返回数据sharepreference" + key);
        return object;
    }

    @SuppressWarnings("static-access")
    public static Object getValue2(Context context, String key, int type) {
        // Reads the "gml_id" file with the same type codes and defaults as getLoginValue; an
        // unknown code returns null.
        SharedPreferences sp = context.getSharedPreferences("gml_id", context.MODE_PRIVATE);
        Object object = null;
        switch (type) {
            case 1:
                object = sp.getInt(key, 0);
                break;
            case 2:
                object = sp.getString(key, "");
                break;
            case 3:
                object = sp.getBoolean(key, false);
                break;
        }
        return object;
    }

    /**
     * 添加获取save_token的请求参数
     *
     * @param map
     */
    public static void AddSaveTokenMap(HashMap<String, String> map) {
        // Fills the parameters for the get_save_token action without sending them; getSaveTokenMap
        // and getSaveTokenMap1 repeat these steps and then send.
        Object member_id = Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
        map.put("m", "mldj_api");
        map.put("f", "app_config");
        map.put("a", "get_save_token");
        map.put("app_id", Command.app_id);
        map.put("app_secret", Command.app_secret);
        map.put("access_token", Encrypt.getString("mldj_api", "app_config", "get_save_token"));
        if (isLogin()) {
            map.put(Command.save_id, getSaveString());
        } else {
            // When not logged in, the stored user_id string (or its "" default) is used as the
            // save id instead of a random one.
            map.put(Command.save_id, (String) member_id);
        }
    }

    public static String getSplitStringToSaveToken(JSONObject json) {
        String save_token = null;
        try {
            String getString = json.getString("return_data");

            // Takes the text between the first and second colon and drops one character at the
            // start and two at the end; e.g. {"save_token":"abc"} splits into a second part of
            // "abc"} (length 6), and substring(1, 4) gives abc. If there is no colon, or
            // return_data is missing, the exception is caught and null is returned.
            String[] split = getString.split(":");
            save_token = split[1].substring(1, split[1].length() - 2);
            Log.e("save_token", "getSplitStringToSaveToken:== " + save_token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return save_token;
    }

    /*
     * 请求save_token
     * */
    public static void getSaveTokenMap(HashMap<String, String> map, Handler handler) {
        Object member_id = Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
        map.put("m", "mldj_api");
        map.put("f", "app_config");
        map.put("a", "get_save_token");
        map.put("app_id", Command.app_id);
        map.put("app_secret", Command.app_secret);
        map.put("access_token", Encrypt.getString("mldj_api", "app_config", "get_save_token"));
        if (isLogin()) {
            map.put(Command.save_id, getSaveString());
        } else {
            map.put(Command.save_id, (String) member_id);
        }
        // The reply arrives at the handler with what 0.
        xutils(Command.TextUrl, map, handler, 0);
    }

    /*
     * 请求save_token，结果以where返回
     * */
    public static void getSaveTokenMap1(HashMap<String, String> map, Handler handler, int where) {
        Object member_id = Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
        map.put("m", "mldj_api");
        map.put("f", "app_config");
        map.put("a", "get_save_token");
        map.put("app_id", Command.app_id);
        map.put("app_secret", Command.app_secret);
        map.put("access_token", Encrypt.getString("mldj_api", "app_config", "get_save_token"));
        if (isLogin()) {
            map.put(Command.save_id, getSaveString());
        } else {
            map.put(Command.save_id, (String) member_id);
        }
        Log.e("xutils", "getSaveTokenMap1:参数： " + map.keySet());
        // The reply arrives at the handler with what set to the given where.
        xutils(Command.TextUrl, map, handler, where);
    }

    /*
     * 12位随机数加日期
     * */
    public static String getSaveString() {
        // Appends 12 random decimal digits and then the date, giving a 22-character string (12
        // digits plus 10 for yyyy-MM-dd).
        Random rd = new SecureRandom();
        String string = "";
        for (int i = 0; i < 12; i++) {
            string = string + rd.nextInt(10);
        }
        return string + formatter.format(new Date());
    }

    /*
    * 添加公共请求参数
    * */
    public static void AddHashMap(HashMap<String, String> map, String m, String f, String a) {
        // The module, function and action names go in as m, f and a, and the same three values
        // feed access_token.
        map.put("m", m);
        map.put("f", f);
        map.put("a", a);
        map.put("app_id", Command.app_id);
        map.put("app_secret", Command.app_secret);
        map.put("access_token", Encrypt.getString(m, f, a));
        // Session fields are added only when isLogin finds both keys; toString is called on the
        // stored values.
        if (isLogin()) {
            map.put("user_id", Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2).toString());
            map.put("session_key", Futil.getLoginValue(MeiLinApplication.getApplication(), "session_key", 2)
                    .toString());
        }
    }

    /**
     * 对于登陆后才能访问的接口 需要判断是否登陆
     */
    public static boolean isLogin() {
        // Logs the stored user_id, or a placeholder text when it is absent.
        SharedPreferences sp = MeiLinApplication.getApplication().getSharedPreferences("user_login",
                Context.MODE_PRIVATE);
        Log.e("登录判断", sp.getString("user_id", "user为空"));
        Boolean isLogin = true;
        // Login counts only as the presence of both keys; their values are not checked.
        if (!sp.contains("user_id") || !sp.contains("session_key")) {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 上下文跳转
     *
     * @param context
     * @param cla
     */
    public static void goIntent(Context context, Class<?> cla) {
        // Starts the activity from whatever context is given.
        Intent intent = new Intent(context, cla);
        context.startActivity(intent);
    }

    /**
     * 判断网络是否可用
     *
     * @return
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) MeiLinApplication
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever the system reports an active network.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * xutil工具类
     *
     * @param requestUrl
     * @param map
     * @param handler
     * @param where
     */
    @SuppressLint("HandlerLeak")
    public static void xutils(String requestUrl, HashMap<String, String> map, final Handler handler, final int where) {
        // The request is sent inside the GetJSONObjectPostUtil constructor; this call only keeps
        // its handle.
        httpPost = new GetJSONObjectPostUtil(requestUrl, map, replyTo(handler, where)).getHttpHandler();
    }

    /**
     * 回复交给 handler：what = where；请求失败时给出网络错误的回复
     */
    private static GetJsonListener replyTo(final Handler handler, final int where) {
        // Adapts the HTTP callbacks to a Handler so that success and failure reach the caller in
        // the same Message form.
        return new GetJsonListener() {

            @Override
            public void onSuccessed(JSONObject result) {
                // Successful replies go through the state checks in setReasult, which may act on
                // the reply itself instead of forwarding it.
                Futil.setReasult(result, handler, where);
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                // On failure a reply with state 0 and an error text in return_data is built, so
                // the handler gets the same JSON shape as a normal reply, under what = where.
                String cc = "{\"state\":0,\"data_ver\":0,\"ico\":\"success\",\"return_data\":\"网络错误！\"}";
                try {
                    JSONObject jsonObject = new JSONObject(cc);
                    Message mess = new Message();
                    mess.obj = jsonObject;
                    mess.what = where;
                    handler.sendMessage(mess);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * 检测数据是否合法
     *
     * @param json
     * @return
     */
    public static boolean isGoodJson(String json) {
        // Accepts any JSON text that parses, including arrays and plain values;
        // GetJSONObjectPostUtil.isGoodJson accepts only objects.
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            System.out.println("bad json: " + json);
            return false;
        }
    }

    public static void setReasult(JSONObject result, final Handler handler, final int where) {

        try {
            // The state field must be an integer; if it is missing or not numeric, the
            // JSONException is caught and no message reaches the handler.
            String state = result.getInt("state") + "";
            // States 0 and 1, and any state not tested below, are forwarded to the handler
            // unchanged with what = where.
            if (state.equals("0")) {
                Message mess = new Message();
                mess.obj = result;
                mess.what = where;
                handler.sendMessage(mess);
            } else if (state.equals("1")) {
                Message mess = new Message();
                mess.obj = result;
                mess.what = where;
                handler.sendMessage(mess);
            } else if (state.equals("8")) {
                try {
                    // For state 8 the profile fields are copied to preferences through
                    // SharedPreUtils one by one; a missing key throws, so only the fields before
                    // it are stored. No message is sent to the handler in this branch.
                    JSONObject data = result.getJSONObject("return_data");
                    SharedPreUtils.putString("is_perfect_info", data.getString("is_perfect_info"),
                            MeiLinApplication.getApplication());
                    JSONObject user_info = data.getJSONObject("user_info");
                    Context context = MeiLinApplication.getApplication();
                    SharedPreUtils.putString("coupon_nums", user_info.getString("coupon_nums"), context);
                    SharedPreUtils.putString("balance", user_info.getString("balance"), context);
                    SharedPreUtils.putString("meilin_code", user_info.getString("meilin_code"), context);
                    SharedPreUtils.putString("member_id", user_info.getString("member_id"), context);
                    SharedPreUtils.putString("avatar", user_info.getString("avatar"), context);
                    SharedPreUtils.putString("my_qrcode", user_info.getString("my_qrcode"), context);
                    SharedPreUtils.putString("nick_name", user_info.getString("nick_name"), context);
                    SharedPreUtils.putString("true_name", user_info.getString("true_name"), context);
                    SharedPreUtils.putString("sex", user_info.getString("sex"), context);
                    SharedPreUtils.putString("birthday", user_info.getString("birthday"), context);
                    SharedPreUtils.putString("integral", user_info.getString("integral"), context);
                    SharedPreUtils.putString("idcard", user_info.getString("idcard"), context);
                    SharedPreUtils.putString("qq", user_info.getString("qq"), context);
                    SharedPreUtils.putString("signature", user_info.getString("signature"), context);
                    SharedPreUtils.putString("family_role", user_info.getString("family_role"), context);
                    SharedPreUtils.putString("owner_type", user_info.getString("owner_type"), context);
                    SharedPreUtils.putString("mobile_phone", user_info.getString("mobile_phone"), context);
                    SharedPreUtils.putString("phone_is_verify", user_info.getString("phone_is_verify"), context);
                    SharedPreUtils.putString("email", user_info.getString("email"), context);
                    SharedPreUtils.putString("email_is_verify", user_info.getString("email_is_verify"), context);
                    SharedPreUtils.putString("is_receive_notice", user_info.getString("is_receive_notice"), context);
                    SharedPreUtils.putString("session_key", user_info.getString("session_key"), context);
                    // These two calls only read the arrays; they throw if either array is missing,
                    // and that is caught below.
                    data.getJSONArray("my_community");
                    data.getJSONArray("address");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The posted runnable does nothing; the caller gets no message for state 8.
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 1000);

            } else if (state.equals("9")) {
                // State 9 also ends with an empty runnable and no message to the handler.
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            } else if (state.equals("5")) {// 登录失效
                // For state 5 the runnable ends the login session: it calls finshActivity, wipes
                // "user_login", opens LoginActivity with extra flag "1", and shows a long toast.
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity.
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        // 退出登陆
                        MeiLinApplication.getApplication().finshActivity();
                        clearLoginValues(MeiLinApplication.getApplication());
                        MeiLinApplication.getApplication()
                                .startActivity(
                                        new Intent(MeiLinApplication.getApplication(), LoginActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                        ToastUtil.longToast(MeiLinApplication.getApplication(), "登陆失效,重新登陆");
                    }
                }, 3000);
            } else {
                // Fallback for any other state: the reply still reaches the handler under what =
                // where.
                Message mess = new Message();
                mess.obj = result;
                mess.what = where;
                handler.sendMessage(mess);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件
     */
    public static void xutilFiles(String requestUrl, String filepath, HashMap<String, String> map,
                                  final Handler handler, final int where) {
        // Uploads are started while holding the application object's lock, and their replies go
        // through the same replyTo path as xutils.
        synchronized (MeiLinApplication.getApplication()) {
            httpPost = new GetJSONObjectPostFile(requestUrl, map, filepath, replyTo(handler, where)).getHttpHandler();
        }
    }

    /**
     * Dialog that handlerDialog dismisses when it gets any message.
     */
    private static Dialog dialog;

    @SuppressLint("HandlerLeak")
    private static Handler handlerDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        };
    };

    /**
     * 获取用户信息
     */
    public static void getUserInfoMessage(Handler handler, Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Uses the phone and password kept in "gml_id" to log in again; the reply returns to the
        // handler with what -33.
        String mobile_phone = (String) Futil.getValue2(mContext, "login_phone", 2);
        String password = (String) Futil.getValue2(mContext, "psw", 2);
        map.put("mobile_phone", mobile_phone);
        map.put("password", password);
        // The action name is passed as spelled; it is also the input to access_token.
        Futil.AddHashMap(map, "mldj_api", "login", "do_lgoin");
        Futil.xutils(Command.TextUrl, map, handler, -33);
    }

    /**
     * 保存配送设置
     *
     * @param context
     * @param is_door
     * @param is_delivery
     * @param delivery_price
     * @param pay_online
     * @param pay_cash
     * @param delivery_range
     * @param delivery_speed
     */
    public static void saveDeliverySetting(Context context, String is_door, String is_delivery,
                                           String delivery_price, String pay_online, String pay_cash, String delivery_range, String delivery_speed) {
        // Each value is stored as a String in "gml_id"; note delivery_price is stored under the
        // key "price".
        Futil.saveValue2(context, "is_door", is_door, 2);
        Futil.saveValue2(context, "is_delivery", is_delivery, 2);
        Futil.saveValue2(context, "price", delivery_price, 2);
        Futil.saveValue2(context, "pay_online", pay_online, 2);
        Futil.saveValue2(context, "pay_cash", pay_cash, 2);
        Futil.saveValue2(context, "delivery_range", delivery_range, 2);
        Futil.saveValue2(context, "delivery_speed", delivery_speed, 2);
    }

    /**
     * 保存配送与发票
     *
     * @param context
     * @param is_invoice
     * @param invoice_type
     * @param invoice_content
     */
    public static void saveDeliveryInvoice(Context context, String is_invoice, String invoice_type,
                                           String invoice_content) {
        // Stores the three invoice choices as Strings in "gml_id" under their parameter names.
        Futil.saveValue2(context, "is_invoice", is_invoice, 2);
        Futil.saveValue2(context, "invoice_type", invoice_type, 2);
        Futil.saveValue2(context, "invoice_content", invoice_content, 2);
    }

    /**
     * 保存配送优惠政策
     */
    public static void saveDeliveryPromoation(Context context, String diacount_by_coupon, String discount_in_store,
                                              String diacount_onLine_pay) {
        // Keys are spelled "discount_…" even where the parameter names are spelled differently;
        // readers must use these key names.
        Futil.saveValue2(context, "discount_by_coupon", diacount_by_coupon, 2);
        Futil.saveValue2(context, "discount_in_store", discount_in_store, 2);
        Futil.saveValue2(context, "discount_online_pay", diacount_onLine_pay, 2);
    }

}
