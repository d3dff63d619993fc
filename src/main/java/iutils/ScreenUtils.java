/*
 * Sets the alpha of the whole activity window, e.g. 0.5f to dim it and 1f for full opacity.
 */
package iutils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {
    /** 设置屏幕透明度 */
    public static void setBackGroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
