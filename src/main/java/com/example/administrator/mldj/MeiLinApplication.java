/*
 * Keeps a static reference to the running Application and a list of activities that register
 * themselves on creation. The reference is set in onCreate and read through getApplication.
 * finshActivity finishes each registered activity that is not already finishing, then empties the
 * list.
 */
package com.example.administrator.mldj;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MeiLinApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static MeiLinApplication application;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static MeiLinApplication getApplication() {
        return application;
    }

    public void addActivity(Activity activity) {
        // An activity that is already registered is skipped.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 退出时结束所有已登记的界面
     */
    public void finshActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
