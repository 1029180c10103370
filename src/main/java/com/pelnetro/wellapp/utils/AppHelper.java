/*
 * Static lookups of this app's own version name and code from the package manager, plus the
 * picture paths passed in an activity's intent.
 */
package com.pelnetro.wellapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppHelper {

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so the checked exception is rethrown as an
            // unchecked one and callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** 新建页面带来的图片路径(Intent 的 "listPicPath"), 没有时为 null */
    public static List<String> getListPicPath(Activity activity) {
        return activity.getIntent().getStringArrayListExtra("listPicPath");
    }
}
