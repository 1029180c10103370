/*
 * Builds a chooser intent for any openable file and turns the picked Uri back into a local path
 * when one can be found.
 */
package com.pelnetro.wellapp.utils.choosefile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /** 选择结果的本地路径: file:// 直接取, content:// 查询其 _data 列 */
    public static String getPath(Context context, Uri uri) {
        // A null scheme fails this check and falls through to the query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        } catch (IllegalArgumentException e) {
            // Thrown when the provider rejects the _data column, which is treated like having no
            // path.
            return null;
        }
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null, and finally closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
