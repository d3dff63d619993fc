/*
 * Sends form-encoded POST requests to Base_URL through the shared Volley queue and hands results
 * back to the caller's Handler. Each request method builds one ResponseListener that serves as
 * both the success and the error callback, then wraps it in a StringRequest whose getParams
 * supplies the body map from Maps_Params. Responses are parsed as JSON and their "return_data"
 * field is read. Message what values tell the results apart: 1 for the token, the default 0 for
 * the community list, 2 for registration. Errors surface only as short toasts.
 */
package com.example.administrator.mldj.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import iutils.Maps_Params;
import iutils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云平台接口
 */

public class CloudPlatformUtil {

    private static final String TAG = "CloudPlatformUtil";
    public Post post;
    public static final String Base_URL = "https://api.platform.example/";
    public static final String Base_TEST_URL = "http://192.168.1.202/api/";
    public static final  String DATA_VER = "1.0";


    public CloudPlatformUtil() {
        post = new Post();
    }

    //单例 获取实例
    public static final CloudPlatformUtil getInstance() {
        // The holder idiom creates INSTANCE when the holder class is first initialised, on the
        // first getInstance call, and JVM class initialisation makes that thread-safe. The public
        // constructor still allows other instances.
        return CloudPlatformUtilHolder.INSTANCE;
    }

    //内部实现单例
    private static class CloudPlatformUtilHolder {
        private static final CloudPlatformUtil INSTANCE = new CloudPlatformUtil();
    }

    //Post 用户 登录 授权
    public void postVIPLogin(String userName, String userPassword) {

    }

    /**
     * 获取 token 本地持久化存储
     */
    public void getSaveToken(final Handler handler, final Context context) {
        ResponseListener responseListener = new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                // A null or empty body is ignored and no message is sent.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        Log.e(TAG, "onResponse:state= " + response);
                        // Only state "1" produces a message; a missing "state" or "return_data"
                        // key throws JSONException, which is printed and sends nothing.
                        if (json.getString("state").equals("1")) {
                            String returnData = json.getString("return_data");
                            Message mes = new Message();
                            mes.what = 1;
                            mes.obj = returnData;
                            handler.sendMessage(mes);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.shortToast(context, "Save Token 请求失败");
            }
        };
        // Despite the variable name this is a POST; Volley encodes the getParams map as a
        // form-urlencoded body.
        StringRequest requestGet = new StringRequest(Request.Method.POST, Base_URL,
                responseListener, responseListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This map is built when Volley asks for the body during dispatch, not when the
                // request is enqueued.
                return Maps_Params.getSaveTokenMap();
            }
        };
        VolleyUtil.getRequestQueue().add(requestGet);
    }

    /**
     * 获取社区列表
     */
    public void postCommenData(final Context context, final Handler handler) {

        ResponseListener responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // There is no empty check here, so an empty body fails JSON parsing and
                    // neither a message nor a toast results.
                    JSONObject json = new JSONObject(response);
                    String returnData = json.getString("return_data");
                    Log.e(TAG, "onResponse: " + returnData.toString());
                    // what is left at 0, which is how the handler tells this reply apart from the
                    // token (1) and register (2) replies.
                    Message mes = new Message();
                    mes.obj = returnData;
                    handler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                ToastUtil.shortToast(context, volleyError.getMessage());
            }
        };
        StringRequest requestGet = new StringRequest(Request.Method.POST, Base_URL, responseListener, responseListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return Maps_Params.getCommenDataMaps();
            }
        };
        VolleyUtil.getRequestQueue().add(requestGet);
    }

    /**
     * 用户授权
     */
    public void postUserServiceType() {

    }

    /**
     * 注册接口
     */
    public void postStoreData(final Context context, final Handler handler, String phones) {
        // The parameter map is built eagerly at call time and captured by getParams, so the phone
        // number is fixed when the method is called.
        final Map<String, String> params = Maps_Params.getNewSMSVerification(phones);
        ResponseListener responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The value is discarded; reading it only requires the key to exist, since a
                    // missing key throws and suppresses message 2.
                    json.getString("return_data");
                    Message mes = new Message();
                    // Message 2 carries no obj; it only signals that the reply contained
                    // return_data.
                    mes.what = 2;
                    handler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                ToastUtil.shortToast(context, volleyError.getMessage());
            }


        };
        StringRequest requestGet = new StringRequest(Request.Method.POST, Base_URL, responseListener, responseListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleyUtil.getRequestQueue().add(requestGet);
    }


}
