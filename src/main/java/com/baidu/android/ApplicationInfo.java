/*
 * Reports whether the app is built debuggable, using the context held by CommonSdk; it gives false
 * until CommonSdk.init has run.
 */
package com.baidu.android;

import android.content.Context;

public final class ApplicationInfo {

    public static boolean isDebug() {
        Context context = CommonSdk.getAppContext();
        return context != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
