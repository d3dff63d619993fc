/*
 * Sends a multipart POST as soon as it is constructed, using the shared HttpUtils from
 * SingleInstanceUtils. Each map entry becomes a text part, and the file at filePath becomes the
 * part named "file". Failures go to the listener's onFailed. Any body that fails
 * GetJSONObjectPostUtil.isGoodJson is replaced by a fixed reply, so onSuccessed still receives a
 * JSONObject.
 */
package iutils;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带一个文件的 POST（multipart），回复同 GetJSONObjectPostUtil
 */
public class GetJSONObjectPostFile {
    /**
     * Kept so callers can cancel the running upload through getHttpHandler.
     */
    private HttpHandler<String> handler;

    public GetJSONObjectPostFile(String requestUrl, HashMap<String, String> map, String filePath,
                                 final GetJsonListener listener) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        params.addBodyParameter("file", new File(filePath));
        handler = SingleInstanceUtils.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, requestUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listener.onFailed(error, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.v("TAG", "当前获取字符串" + responseInfo.result);
                        // The substitute reply carries state 0 and the network-error text in
                        // return_data.
                        String json = GetJSONObjectPostUtil.isGoodJson(responseInfo.result) ? responseInfo.result
                                : "{\"state\":0,\"data_ver\":0,\"ico\":\"success\",\"return_data\":\"网络错误！\"}";
                        try {
                            listener.onSuccessed(new JSONObject(json));
                        } catch (JSONException e) {
                            // A parse error is only printed, and the listener then receives no
                            // call at all.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public HttpHandler<String> getHttpHandler() {
        return handler;
    }
}
