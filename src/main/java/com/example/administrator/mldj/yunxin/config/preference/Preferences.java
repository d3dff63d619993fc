/*
 * Writes the login account and token as strings into the private "yunxin" preferences file through
 * the application context. apply updates memory at once and writes to disk in the background.
 */
package com.example.administrator.mldj.yunxin.config.preference;

import android.content.Context;

import com.example.administrator.mldj.MeiLinApplication;

/**
 * 云信登录账号、令牌（SharedPreferences "yunxin"）
 */
public class Preferences {
    public static void saveUserAccount(String account) {
        save("account", account);
    }

    public static void saveUserToken(String token) {
        save("token", token);
    }

    private static void save(String key, String value) {
        MeiLinApplication.getApplication().getSharedPreferences("yunxin", Context.MODE_PRIVATE).edit()
                .putString(key, value).apply();
    }
}
