/*
 * Callback pair through which a POST reports its parsed JSON object or failure.
 */
package iutils;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

public interface GetJsonListener {
	void onSuccessed(JSONObject result);

	void onFailed(HttpException error, String msg);
}
