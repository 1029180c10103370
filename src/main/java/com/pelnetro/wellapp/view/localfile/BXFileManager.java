/*
 * Lists media files from the system media store. getMediaFiles runs one query on the given content
 * URI, newest first, and turns each row into a BXFile whose type is guessed from the URI path. The
 * singleton holds no other state.
 */
package com.pelnetro.wellapp.view.localfile;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 从系统媒体库读取本地图片、视频、音频
 */
public class BXFileManager {
    private static BXFileManager instance;

    /**
     * This is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BXFileManager getInstance() {
        if (instance == null) {
            instance = new BXFileManager();
        }
        return instance;
    }

    /** 媒体库 uri(图片/视频/音频)下的文件, 新的在前; 读不到媒体库时为 null */
    public List<BXFile> getMediaFiles(Activity activity, Uri uri) {
        // The loop reads columns by index in this order: 0 is the path, 1 the size, 2 the modified
        // time.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return null;
        }
        String path = uri.getPath();
        // "video" is checked before "audio", and any other path counts as image. For example,
        // MediaStore.Video.Media.EXTERNAL_CONTENT_URI has the path /external/video/media, so its
        // rows become VIDEO.
        BXFile.MimeType type = path.contains("video") ? BXFile.MimeType.VIDEO : path.contains("audio") ? BXFile.MimeType.MUSIC : BXFile.MimeType.IMAGE;
        List<BXFile> list = new ArrayList<BXFile>();
        try {
            while (cursor.moveToNext()) {
                list.add(new BXFile(cursor.getString(0), cursor.getLong(1), cursor.getLong(2), type));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
