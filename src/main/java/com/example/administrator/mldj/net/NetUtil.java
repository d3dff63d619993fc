/*
 * Network checks: availability comes from Futil, while isWiFi reads the active network from
 * ConnectivityManager.
 */
package com.example.administrator.mldj.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import iutils.Futil;

public class NetUtil {
    public static boolean isAvailable(Context context) {
        return Futil.isNetworkConnected();
    }

    public static boolean isWiFi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // False when no network is active.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
