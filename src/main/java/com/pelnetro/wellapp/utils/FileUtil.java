/*
 * Builds ACTION_VIEW intents for local files, typing them by extension, and formats byte sizes and
 * storage paths. The instance form keeps a context: its openFile starts the viewer directly.
 * startDownload casts that context to TransferActivity to start its DownloadTask, so it needs that
 * activity.
 */
package com.pelnetro.wellapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.pelnetro.wellapp.main.TransferActivity;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class FileUtil {
    private final Context context;

    public FileUtil(Context context) {
        this.context = context;
    }

    /** 用系统中能打开它的应用打开文件 */
    public void openFile(File file) {
        context.startActivity(openFile(file.getPath(), context));
    }

    /** 打开本地文件的 Intent; 文件不存在时抛出异常(调用方据此改为下载) */
    public static Intent openFile(String filePath, Context context) {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new IllegalStateException("文件不存在: " + filePath);
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionName(file.getName()).toLowerCase());
        return viewIntent(file, type == null ? "*/*" : type);
    }

    public static Intent getVideoFileIntent(String filePath) {
        return viewIntent(new File(filePath), "video/*");
    }

    public static Intent getVideoFileIntent(String filePath, Context context) {
        return getVideoFileIntent(filePath);
    }

    private static Intent viewIntent(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    /** 在传输页面(本对象的 context)开始下载 url 到 localFile, 单线程 */
    public void startDownload(String url, String localFile, String name, int size) {
        ((TransferActivity) context).new DownloadTask().execute(url, localFile, "1", name, String.valueOf(size));
    }

    /** 文件名的扩展名, 没有时返回文件名本身 */
    public static String getExtensionName(String filename) {
        // Examples: a.txt gives txt, a.b.jpg gives jpg, a trailing dot as in a. returns a.
        // unchanged, and null returns null.
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot > -1 && dot < filename.length() - 1 ? filename.substring(dot + 1) : filename;
    }

    /** 字节数格式化为 B/KB/MB/GB/TB, 保留 scale 位小数 */
    public static String getFormatSize(double size, int scale) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB; for example, 1536 with
        // scale 1 becomes 1.5 and prints 1.5KB. Larger sizes stay in TB, so 2^50 bytes prints as
        // 1024 followed by TB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(scale, RoundingMode.HALF_UP).toPlainString() + units[i];
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
