/*
 * Builds the key-value parameter maps sent with the app's API requests, one static method per
 * request. Every builder except getVipMes starts a fresh HashMap with fixed m, f and a entries and
 * app credentials from Command, then adds the caller's arguments. Most builders also add the
 * current token from GetAccessToken. getVipMes instead reads the stored login user_id and
 * session_key, and getServiceType merges that result in, so that request carries whatever the
 * login store holds.
 */
package iutils;

import android.util.Log;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.net.SharePUtils;

import java.util.HashMap;
import java.util.Map;

public class Maps_Params {
    private static final String TAG = "Maps_Params";
    public static final String SESSION_KEY = "";
    public static final String USER_ID = "";
    /**
     * Sent as data_ver by getCommenDataMaps; being a final constant, that request always reports
     * 0.
     */
    public static final String DATA_VER = "0";//本地数据版本号


    /**
     * 获取VIP个人信息的参数
     */
    public static Map<String, String> getVipMes() {
        // Reads the login group through the application context, so no Activity is needed; the
        // casts assume SharePUtils returns Strings for both keys.
        SharePUtils sharePUtils = SharePUtils.getInstance(MeiLinApplication.getApplication());
        String user_id = (String) sharePUtils.getSharePDate("login", "user_id", 2);
        String session_key = (String) sharePUtils.getSharePDate("login", "session_key", 2);
        // A new map on every call, so callers such as getServiceType can merge or alter it freely.
        Map<String, String> saveTokenMap = new HashMap<>();
        saveTokenMap.put("user_id", user_id);
        saveTokenMap.put("session_key", session_key);
        return saveTokenMap;
    }
    /**
     * 获取SaveToken的参数
     */
    public static Map<String, String> getSaveTokenMap() {
        Map<String, String> saveTokenMap = new HashMap<>();
        saveTokenMap.put("m", "mldj_api");
        saveTokenMap.put("f", "app_config");
        saveTokenMap.put("a", "get_save_token");
        // Token and save id are fetched when the map is built, not held here, so rebuilding the
        // map picks up their current values.
        saveTokenMap.put("access_token", GetAccessToken.getAccess());
        saveTokenMap.put("save_id", Tools.getSaveString());
        saveTokenMap.put("app_id", Command.app_id);
        saveTokenMap.put("app_secret", Command.app_secret);
        return saveTokenMap;
    }

    /**
     * 获取Commen Data Maps 公共数据的参数
     */
    public static HashMap<String, String> getCommenDataMaps() {
        HashMap<String, String> commenDataMaps = new HashMap<>();
        commenDataMaps.put("m", "mldj_api");
        commenDataMaps.put("f", "app_config");
        commenDataMaps.put("a", "config");
        commenDataMaps.put("app_secret", Command.app_secret);
        commenDataMaps.put("app_id", Command.app_id);
        commenDataMaps.put("access_token", GetAccessToken.getAccess());
        Log.e(TAG, "getCommenDataMaps");
        commenDataMaps.put("data_ver", DATA_VER);
        return commenDataMaps;
    }


    //获取注册码 即验证码
    public static HashMap<String, String> getNewSMSVerification(String mobile_phone) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "mldj_api");
        params.put("f", "sendsms");
        params.put("a", "getmach_vercode");
        params.put("app_id", "APP_ID_PLACEHOLDER");
        params.put("app_secret", Command.app_secret);
        params.put("access_token", GetAccessToken.getAccess());
        params.put("mobile_phone", mobile_phone);
        return params;
    }

    //VIP登录
    public static HashMap<String, String> getVIPLogin(String mobile_phone, String password) {
        // Only the MD5 digest from GetMD5 goes into the map under password; the plain-text
        // argument is never stored in it.
        String ps = GetMD5.MD5(password);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "mldj_api");
        params.put("f", "login");
        params.put("a", "do_login");
        params.put("app_id", "APP_ID_PLACEHOLDER");
        params.put("app_secret", Command.app_secret);
        params.put("mobile_phone", mobile_phone);
        params.put("access_token", GetAccessToken.getAccess());
        params.put("password", ps);
        return params;
    }

    //获取服务类型
    public static HashMap<String, String> getServiceType(String mobile_phone) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "mldj_api");
        params.put("f", "user");
        params.put("a", "get_mch_sort");
        params.put("app_secret", Command.app_secret);
        params.put("app_id", "APP_ID_PLACEHOLDER");
        params.put("access_token", GetAccessToken.getAccess());
        // putAll runs last, so user_id and session_key would overwrite any same-named entry
        // already present; none of the fixed keys above share those names.
        params.putAll(getVipMes());
        return params;
    }

    //找回密码验证码
    public static HashMap<String, String> getRemPswSms(String mobile_phone) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "mldj_api");
        params.put("f", "sendsms");
        params.put("a", "getpwd_vercode");
        params.put("app_secret", Command.app_secret);
        params.put("app_id", "APP_ID_PLACEHOLDER");
        params.put("mobile_phone", mobile_phone);
        params.put("access_token", GetAccessToken.getAccess());
        return params;
    }

    //找回密码
    public static HashMap<String, String> getRemPSW(String mobile_phone, String ver, String psw, String psw0) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "mldj_api");
        params.put("f", "sendsms");
        params.put("a", "get_userpwd");
        params.put("app_id", "APP_ID_PLACEHOLDER");
        params.put("app_secret", Command.app_secret);
        params.put("mobile_phone", mobile_phone);
        // Both new-password values go in unchanged; nothing here compares or hashes them, unlike
        // the login builder.
        params.put("verification_code", ver);
        params.put("password_new", psw);
        params.put("password_new_confirm", psw0);
        return params;
    }

}
