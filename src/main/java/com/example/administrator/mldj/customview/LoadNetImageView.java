/*
 * An ImageView that fills itself from a URL by handing the URL and itself, with the flag true, to
 * the shared LwImageLoader instance. The constructors only forward to ImageView, so the view can
 * be built in code or inflated from XML. The context argument of setImageUrl is not used.
 */
package com.example.administrator.mldj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.administrator.mldj.imageutils.LwImageLoader;

public class LoadNetImageView extends ImageView {

    public LoadNetImageView(Context context) {
        super(context);
    }

    public LoadNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadNetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置图片路径
     * @param context
     * @param imageUrl
     */
    public void setImageUrl(Context context, String imageUrl){

        //执行我们的延迟加载图片操作
        LwImageLoader.getInstance().loadImage(imageUrl,this,true);
    }
}
