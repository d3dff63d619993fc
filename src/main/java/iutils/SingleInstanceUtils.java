/*
 * Hands out lazily created, process-wide xUtils objects so callers share one configured HttpUtils
 * and one BitmapDisplayConfig. Both getters are synchronized on the class, so concurrent first
 * calls build each object once.
 */
package iutils;

import android.graphics.Bitmap;

import com.example.administrator.mldj.MeiLinApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class SingleInstanceUtils {

    private static HttpUtils httpUtils = null;
    private static BitmapUtils bitmapUtils = null;
    private static BitmapDisplayConfig bitmapDisplayConfig = null;

    private SingleInstanceUtils() {

    }

    /**
     * 获取HttpUtils实例
     *
     * @return HttpUtils实例
     */
    public static synchronized HttpUtils getHttpUtilsInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            // Configured only at creation: up to 10 request threads, with response text decoded as
            // UTF-8.
            httpUtils.configRequestThreadPoolSize(10);
            httpUtils.configResponseTextCharset("utf-8");
        }
        return httpUtils;
    }

    /**
     * 获取BitmapDisplayConfig实例
     *
     * @return BitmapDisplayConfig实例
     */
    public static synchronized BitmapDisplayConfig getBitmapDisplayConfigInstance() {

        if (bitmapDisplayConfig == null) {
            bitmapDisplayConfig = new BitmapDisplayConfig();
            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha.
            bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
            // 图片最大显示时的大小设置（如果设置了将不再从文件中加载超出这个大小的文件）
            bitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
                    .getScreenSize(MeiLinApplication.getApplication()));
        }
        return bitmapDisplayConfig;
    }

}
