/*
 * Works out how large a bitmap needs to be for an ImageView, and the BitmapFactory sample size
 * that shrinks a decoded image toward that size.
 */
package com.example.administrator.mldj.imageutils;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageSizeUtils {
    public static class ImageSize {
        public int width;
        public int height;
    }

    /** 按 ImageView 的大小（或布局参数、最大值、屏幕）取图片的目标尺寸 */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize size = new ImageSize();
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        size.width = firstPositive(imageView.getWidth(), lp == null ? 0 : lp.width, imageView.getMaxWidth(),
                metrics.widthPixels);
        size.height = firstPositive(imageView.getHeight(), lp == null ? 0 : lp.height, imageView.getMaxHeight(),
                metrics.heightPixels);
        return size;
    }

    /**
     * Returns the first value that is positive and not Integer.MAX_VALUE, the value ImageView
     * reports when no maximum is set. This skips unmeasured zeros and the negative
     * MATCH_PARENT/WRAP_CONTENT constants, and falls back to 1.
     */
    private static int firstPositive(int... values) {
        for (int v : values) {
            if (v > 0 && v != Integer.MAX_VALUE) {
                return v;
            }
        }
        return 1;
    }

    /** 按目标尺寸算采样率 */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            // Takes the larger of the two rounded ratios, so both dimensions fit. For example,
            // 2000x1000 into 500x500 gives round(4.0)=4 and round(2.0)=2, hence 4.
            inSampleSize = Math.max(Math.round(options.outWidth * 1f / reqWidth),
                    Math.round(options.outHeight * 1f / reqHeight));
        }
        return Math.max(inSampleSize, 1);
    }
}
