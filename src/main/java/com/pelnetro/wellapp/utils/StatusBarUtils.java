/*
 * Colors an activity's status bar from a color resource.
 */
package com.pelnetro.wellapp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setWindowStatusBarColor(Context context, int colorResId) {
        // setStatusBarColor exists from API 21, so older devices keep their default bar; the
        // context must be an Activity for the cast below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(colorResId));
        }
    }
}
