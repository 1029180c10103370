/*
 * Holds one process-wide application context; getAppContext returns null until init runs.
 */
package com.baidu.android;

import android.content.Context;

public final class CommonSdk {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
