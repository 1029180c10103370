/*
 * Eager process-wide singleton that records the most recently set activity through a weak
 * reference, so holding it does not keep a finished activity in memory.
 */
package com.pelnetro.wellapp.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 描述：记录当前显示的Activity
 */
public class MyActivityManager {
    private static MyActivityManager instance = new MyActivityManager();
    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        // Each call replaces the previous reference.
        currentActivity = new WeakReference<Activity>(activity);
    }
}
