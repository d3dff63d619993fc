/*
 * Reads and writes notification settings in the private "yunxin_user" preferences file, storing
 * the status bar config as a Gson JSON string.
 */
package com.example.administrator.mldj.yunxin.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.administrator.mldj.MeiLinApplication;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信消息提醒设置（SharedPreferences "yunxin_user"）
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_CONFIG = "status_config";

    public static boolean getNotificationToggle() {
        // Defaults to enabled when nothing has been stored.
        return prefs().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        String json = prefs().getString(KEY_STATUS_CONFIG, null);
        // Returns null until a config has been saved; otherwise it rebuilds the config from the
        // stored JSON.
        return json == null ? null : new Gson().fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        prefs().edit().putString(KEY_STATUS_CONFIG, new Gson().toJson(config)).apply();
    }

    /**
     * Opened through the application object, so callers need no context of their own.
     */
    private static SharedPreferences prefs() {
        return MeiLinApplication.getApplication().getSharedPreferences("yunxin_user", Context.MODE_PRIVATE);
    }
}
