/*
 * Holds shared constants. The API base is read from the mldj.url system property only once, when
 * the class loads, so the property must be set before the first use.
 */
package iutils;

import android.os.Environment;

import java.io.File;

public class Command {
    /** 接口地址，可用系统属性 mldj.url 指向本机 */
    public static final String TextUrl = System.getProperty("mldj.url", "http://127.0.0.1:8080/api");
    public static final String app_id = "APP_ID_PLACEHOLDER";
    public static final String app_secret = "APP_SECRET_PLACEHOLDER";
    public static final String save_id = "save_id";
    /** 图片缓存目录 */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "mldj" + File.separator + "images" + File.separator;
}
