/*
 * Exposes the Volley RequestQueue obtained from DownloadImgUtils for the application object, so
 * callers need no Context of their own.
 */
package com.example.administrator.mldj.net;

import com.android.volley.RequestQueue;
import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.imageutils.DownloadImgUtils;

public class VolleyUtil {
    public static RequestQueue getRequestQueue() {
        return DownloadImgUtils.getQueue(MeiLinApplication.getApplication());
    }
}
