/*
 * Keeps the chat account and a notification config in static fields; the config is created on its
 * first request under the class lock, and the same instance is returned afterwards.
 */
package com.example.administrator.mldj.yunxin;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信账号与通知配置的内存缓存
 */
public class DemoCache {
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static synchronized StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }
}
