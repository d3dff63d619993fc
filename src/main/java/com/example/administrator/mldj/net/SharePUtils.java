/*
 * Wraps SharedPreferences in a singleton that keeps the most recently passed Context and reads or
 * writes single values in a named private preference file. An int code picks the value type: 1
 * int, 2 String, 3 boolean. getInstance must be called before any other method, because every
 * method uses the stored context.
 */
package com.example.administrator.mldj.net;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePUtils {
    private static SharePUtils sharePUtils;
    private static Context context;

    private SharePUtils() {
    }

    public static SharePUtils getInstance(Context mcontext) {

        // Assigned outside the lock on every call, so the context passed most recently is the one
        // all later operations use.
        context = mcontext;
        synchronized (SharePUtils.class) {
            if (sharePUtils == null) {
                sharePUtils = new SharePUtils();
            }
        }
        return sharePUtils;
    }

    /**
     * @param num 1 代表要保存的值的属性是int 2 代表String 3 代表boolean
     */
    public void writeSharePData(String data_name, String key,
                                Object data_value, int num) {
        SharedPreferences sf = context.getSharedPreferences(data_name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        switch (num) {
            case 1:
                // The cast unboxes, so the value must be an Integer; a wrong type throws
                // ClassCastException and null throws NullPointerException.
                editor.putInt(key, (int) data_value);
                break;
            case 2:
                editor.putString(key, (String) data_value);
                break;
            case 3:
                editor.putBoolean(key, (boolean) data_value);
                break;

            // An unknown code writes nothing, but the empty edit is still committed.
            default:
                break;
        }
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    /**
     * @param num       传递过来的值 1 代表要保存的值的属性是int 2 代表String 3 代表boolean
     */
    public Object getSharePDate(String data_name, String key, int num) {
        SharedPreferences sp = context.getSharedPreferences(data_name,
                Context.MODE_PRIVATE);
        Object value = null;
        switch (num) {
            case 1:
                // Missing keys read as 0, "" or false; an unknown code returns null.
                value = sp.getInt(key, 0);
                break;
            case 2:
                value = sp.getString(key, "");
                break;
            case 3:
                value = sp.getBoolean(key, false);
                break;

            default:
                break;
        }

        return value;
    }

    /**
     * 判断是否有数据
     */
    public Boolean isContains(String data_name) {
        SharedPreferences sp = context.getSharedPreferences(data_name,
                Context.MODE_PRIVATE);
        // Only the key "name" is checked, so a file holding other keys still reports false.
        return sp.contains("name");
    }

    /**
     * 数据清空
     */
    public void clearData(String data_name) {
        SharedPreferences sp = context.getSharedPreferences(data_name,
                Context.MODE_PRIVATE);
        // Removes every key in that preference file and commits synchronously.
        sp.edit().clear().commit();

    }
}
