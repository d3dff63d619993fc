/*
 * Handler that keeps the given Activity both directly and in a WeakReference; handleMessage reads
 * it back from the weak reference and does nothing else.
 */
package iutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler{

    public WeakReference<Activity> mActivityReference;
    private Activity mActivity;

    public MyHandler(Activity activity) {
        mActivity=activity;
        mActivityReference = new WeakReference<>(mActivity);
    }
    @Override
    public void handleMessage(Message msg) {
        Activity activity = mActivityReference.get();
    }
}
