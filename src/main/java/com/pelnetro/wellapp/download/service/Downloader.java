/*
 * Downloads one URL into a local file on a background thread, resuming from the byte count kept in
 * DownloadDao. getLoadInfoFace creates the folder and the record on first use and reports size and
 * progress. download starts a worker that waits for the previous worker, passes over the bytes
 * already stored, then writes chunks while saving the count and posting a progress message for
 * each. pause and stop only change the shared volatile state, which the worker checks before every
 * read.
 */
package com.pelnetro.wellapp.download.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelnetro.wellapp.bean.DownloadInfo;
import com.pelnetro.wellapp.bean.LoadInfo;
import com.pelnetro.wellapp.download.dao.DownloadDao;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 写入本地文件, 进度存于 DownloadDao, 每写一段向 handler 发 what=100(obj 为地址, arg1 为字节数); 暂停后从已下载处继续
 */
public class Downloader {
    public static final int INIT = 1;
    public static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;
    private static final int STOP = 4;

    private final int fileSize;
    private final String urlstr;
    private final String localfile;
    private final String fileName;
    private final Context context;
    private final Handler handler;
    /**
     * Written by callers and read by the worker thread, hence volatile.
     */
    private volatile int state = INIT;
    private volatile Thread worker;

    public Downloader(int fileSize, String urlstr, String localfile, int threadcount, String fileName, Context context, Handler handler) {
        this.fileSize = fileSize;
        this.urlstr = urlstr;
        this.localfile = localfile;
        this.fileName = fileName;
        this.context = context;
        this.handler = handler;
    }

    /** 下载进度; 第一次时建立本地文件和下载记录 */
    public LoadInfo getLoadInfoFace() {
        DownloadDao dao = DownloadDao.getInstance(context);
        int complete = dao.getComplete(urlstr);
        // A negative count means no record exists yet for this URL.
        if (complete < 0) {
            new File(localfile).getParentFile().mkdirs();
            dao.save(new DownloadInfo(urlstr, fileName, fileSize, localfile));
            complete = 0;
        }
        return new LoadInfo(fileSize, complete);
    }

    public void download() {
        if (state == DOWNLOADING) {
            return;
        }
        state = DOWNLOADING;
        final Thread previous = worker;
        worker = new Thread() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        // Joining means the new worker reads the saved count only after the old
                        // worker has written and saved its last chunk.
                        previous.join();
                    }
                } catch (InterruptedException e) {
                    return;
                }
                DownloadDao dao = DownloadDao.getInstance(context);
                // Clamped to zero so that a missing record starts at the beginning of the file.
                int complete = Math.max(dao.getComplete(urlstr), 0);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
                    // Sends the session id stored under "sid" as a JSESSIONID cookie, empty when
                    // none is saved.
                    conn.setRequestProperty("Cookie", "JSESSIONID=" + SharedPreferencesUtils.get(context, "sid", ""));
                    InputStream in = conn.getInputStream();
                    RandomAccessFile out = new RandomAccessFile(localfile, "rwd");
                    try {
                        long skipped = 0;
                        // No range is requested, so the already-saved prefix of the response is
                        // read past here. When skip makes no progress, one byte is read and
                        // counted as 1 instead, and end of stream ends the loop early.
                        while (skipped < complete) {
                            long n = in.skip(complete - skipped);
                            if (n <= 0) {
                                if (in.read() == -1) {
                                    break;
                                }
                                n = 1;
                            }
                            skipped += n;
                        }
                        out.seek(complete);
                        byte[] buffer = new byte[4096];
                        int length;
                        // Stops when paused or stopped, when a newer worker has replaced this one,
                        // or at end of stream. With complete at 1000, a 4096-byte chunk is written
                        // at offset 1000, 5096 is saved and arg1 carries 4096.
                        while (state == DOWNLOADING && worker == this && (length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            complete += length;
                            dao.updateComplete(urlstr, complete);
                            Message msg = handler.obtainMessage(100, length, 0, urlstr);
                            handler.sendMessage(msg);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only the current worker turns a failure into PAUSE, so a failing older
                    // thread cannot change the state of its replacement.
                    if (worker == this) {
                        state = PAUSE;
                    }
                }
            }
        };
        worker.start();
    }

    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    public int getState() {
        return state;
    }

    public void pause() {
        state = PAUSE;
    }

    public void stop() {
        state = STOP;
    }

    /** 删除下载记录 */
    public void delete(String url) {
        DownloadDao.getInstance(context).delete(url);
    }

    public String getLocalfile() {
        return localfile;
    }
}
