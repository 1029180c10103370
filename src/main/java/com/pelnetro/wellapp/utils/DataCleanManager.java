/*
 * Deletes the contents of this app's cache, files and shared-preferences folders, leaving each
 * folder itself in place.
 */
package com.pelnetro.wellapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** 清除本应用的缓存与数据文件 */
public class DataCleanManager {

    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        // The external cache is cleared only while storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    public static void cleanFiles(Context context) {
        deleteChildren(context.getFilesDir());
    }

    public static void cleanSharedPreference(Context context) {
        deleteChildren(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    /**
     * Works depth-first: children are deleted before their parent, since File.delete removes a
     * folder only when it is empty. listFiles gives null for a plain file or an unreadable folder,
     * which ends the recursion there.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteChildren(f);
            f.delete();
        }
    }
}
