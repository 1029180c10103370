/*
 * Handler bound to the given activity's main looper, so messages and runnables posted to it run on
 * the UI thread.
 */
package com.pelnetro.wellapp.main;

import android.app.Activity;
import android.os.Handler;

/**
 * 描述：界面线程的Handler
 */
public class UiHandler extends Handler {
    public UiHandler(Activity activity) {
        super(activity.getMainLooper());
    }
}
