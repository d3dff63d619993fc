/*
 * Sends a POST whose body parameters are copied from a string map and reports the reply to a
 * GetJsonListener as a JSONObject. Each constructor sends the request at once through the shared
 * HttpUtils instance from SingleInstanceUtils and keeps the returned handle for getHttpHandler.
 * The two constructors differ in how they treat a reply that is not a JSON object. The first turns
 * it into a success with state 0 and an error text. The second reports a parse failure through
 * onFailed.
 */
package iutils;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJSONObjectPostUtil {
    /**
     * Handle of the request started by the constructor; it is set once per instance.
     */
    private HttpHandler<String> handler;

    public GetJSONObjectPostUtil(String requestUrl, HashMap<String, String> map, final GetJsonListener listener) {
        RequestParams params = new RequestParams();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            // Every map entry becomes a body field, so a null value from the caller is passed on
            // as is.
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        handler = SingleInstanceUtils.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, requestUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listener.onFailed(error, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Log.v("TAG", "当前获取字符串" + responseInfo.result);
                            // Only a JSON object passes this check, so an array or plain text
                            // reply falls to the branch below.
                            if (isGoodJson(responseInfo.result)) {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                listener.onSuccessed(jsonObject);
                            } else {
                                // A non-object reply is reported through onSuccessed as state 0
                                // with an error text, so listeners such as Futil.replyTo treat it
                                // like a normal server answer.
                                String cc = "{\"state\":0,\"data_ver\":0,\"ico\":\"success\",\"return_data\":\"网络错误！\"}";
                                try {
                                    JSONObject jsonObject = new JSONObject(cc);
                                    listener.onSuccessed(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * Stricter than Futil.isGoodJson: text that parses but is an array or primitive returns false.
     */
    public static boolean isGoodJson(String json) {
        try {
            return new JsonParser().parse(json).isJsonObject();
        } catch (JsonParseException e) {
            System.out.println("bad json: " + json);
            return false;
        }
    }

    public GetJSONObjectPostUtil(String requestUrl, HashMap<String, String> map, List<String[]> list,
                                 final GetJsonListener listener) {
        RequestParams params = new RequestParams();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        handler = SingleInstanceUtils.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, requestUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listener.onFailed(error, msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {

                            Log.v("TAG", "当前获取字符串" + responseInfo.result);
                            // No pre-check here, so a reply that is not a JSON object throws, and
                            // the exception is wrapped in an HttpException and sent to onFailed.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            listener.onSuccessed(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailed(new HttpException(e), e.getMessage());
                        }
                    }

                });

    }

    /**
     * Gives the handle of the request already sent by the constructor.
     */
    public HttpHandler<String> getHttpHandler() {
        return handler;
    }

}
