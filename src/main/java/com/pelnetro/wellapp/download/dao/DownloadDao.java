/*
 * A single SQLite helper over one table of pending downloads keyed by url. save inserts a record
 * with zero progress, updateComplete moves the progress on, getComplete and the two query calls
 * read it back, and delete drops the record. Every data method is synchronized on the one
 * instance, so callers on different threads take turns.
 */
package com.pelnetro.wellapp.download.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnetro.wellapp.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成的下载记录(地址、文件名、大小、本地文件、已下载字节数), 下载完成或取消时删除
 */
public class DownloadDao extends SQLiteOpenHelper {
    private static DownloadDao instance;

    private DownloadDao(Context context) {
        super(context, "download.db", null, 1);
    }

    public static synchronized DownloadDao getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold an activity alive.
            instance = new DownloadDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, so the table has one row per url.
        db.execSQL("create table download_info(url text primary key, file_name text, file_size integer, local_file text, complete integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.getUrl());
        values.put("file_name", info.getFileName());
        values.put("file_size", info.getFileSize());
        values.put("local_file", info.getLocalFile());
        values.put("complete", 0);
        // CONFLICT_REPLACE means saving the same url again replaces the row and resets complete to
        // 0.
        getWritableDatabase().insertWithOnConflict("download_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 已下载字节数, 没有记录时为 -1 */
    public synchronized int getComplete(String url) {
        Cursor c = getReadableDatabase().rawQuery("select complete from download_info where url=?", new String[]{url});
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    public synchronized void updateComplete(String url, int complete) {
        ContentValues values = new ContentValues();
        values.put("complete", complete);
        // Updating a url that has no row changes nothing, so save must come first.
        getWritableDatabase().update("download_info", values, "url=?", new String[]{url});
    }

    public synchronized int getCountByFileName(String fileName) {
        Cursor c = getReadableDatabase().rawQuery("select count(*) from download_info where file_name=?", new String[]{fileName});
        try {
            // count(*) always returns one row, so moveToFirst is not checked; 0 means no pending
            // download uses that name.
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    public synchronized List<DownloadInfo> getDownloadList() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        // complete is not selected, so the listed DownloadInfo carries no progress; use
        // getComplete for each url.
        Cursor c = getReadableDatabase().rawQuery("select url, file_name, file_size, local_file from download_info", null);
        try {
            while (c.moveToNext()) {
                list.add(new DownloadInfo(c.getString(0), c.getString(1), c.getInt(2), c.getString(3)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void delete(String url) {
        getWritableDatabase().delete("download_info", "url=?", new String[]{url});
    }
}
