/*
 * Downloads an update APK over HTTP on a worker thread, writes it into the download directory,
 * shows progress in an ongoing notification and opens the package installer once the file is
 * complete. Bound clients get the single DownloadBinder and must call setVersionInfo before start,
 * because the URL, the file name and the notification text all come from versionInfo. The worker
 * thread fills the shared counters (fileSize, downSize, readSize, progress) and posts message
 * codes 4 (progress), 5 (finished) and 400 (failed) to the handler, which updates the notification
 * and launches the installer. The binder getters read the same counters, so a client can also poll
 * progress.
 */
package com.pelnetro.wellapp.update.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.pelnetro.wellapp.bean.VersionInfo;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MainActivity;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.Constants;
import com.pelnetro.wellapp.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载Service
 *
 */
public class DownloadService extends Service {
    // 应用上下文
    private Context mContext = this;
    // 新通知
    private Notification notification;

    /**
     * Set in onCreate and used both by createNotification and by the handler to post, refresh and
     * cancel notification NOTIFY_ID.
     */
    private NotificationManager notificationManager;
    // 通知Id
    public static final int NOTIFY_ID = 1;
    // 当前进度
    private int progress;
    // 文件大小
    private long fileSize;
    // 读取大小
    private int readSize;
    // 下载大小
    private int downSize;

    // 版本信息
    private VersionInfo versionInfo;

    /**
     * The same binder is returned to every binding client, so all clients share one stop flag and
     * one set of progress counters.
     */
    private DownloadBinder binder = new DownloadBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 下载
     */
    public void startDownload() {
        InputStream is = null;
        FileOutputStream fos = null;
        // Counters are reset first because they are service fields that keep their values from any
        // earlier download.
        fileSize = 0;
        readSize = 0;
        downSize = 0;
        progress = 0;
        try {
            HttpClient client = new DefaultHttpClient();
            // 得到apk的路径
            String urlStr = getApkUrl(versionInfo);
            HttpGet get = new HttpGet(urlStr);
            HttpResponse response = client.execute(get);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                // 文件大小
                HttpEntity entity = response.getEntity();
                // 获取输入流
                is = entity.getContent();
                // 获取文件长度
                fileSize = entity.getContentLength();
                // 创建目录
                File file = Constants.DOWNLOAD_FILE;
                if (!file.exists()) {
                    file.mkdir();
                }
                // 创建文件
                String saveFilePath = file.getPath() + File.separator + versionInfo.getApkName();
                File apkFile = new File(saveFilePath);
                fos = new FileOutputStream(apkFile);
                byte[] buffer = new byte[1024];
                // InputStream.read returns -1 at end of stream, and that -1 is added to downSize
                // before the loop ends; a 2048-byte body reads 1024, 1024 and then -1, leaving
                // downSize at 2047.
                while (true) {
                    readSize = is.read(buffer);
                    downSize = downSize + readSize;
                    updateMessage();
                    if (readSize > 0) {
                        fos.write(buffer, 0, readSize);
                    } else {
                        handler.sendEmptyMessage(5);
                        break;
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(400);
        } catch (IOException e) {
            handler.sendEmptyMessage(400);
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exposes start and stop control, the download counters and the version setter to bound
     * clients. Its own startDownload overloads are the ones the start threads call.
     */
    public class DownloadBinder extends Binder {

        // 停止下载标识
        private boolean isStopDownload = false;

        // 开始下载
        public void start() {
            new Thread() {
                @Override
                public void run() {
                    // Cleared on each start so that a stop requested during an earlier run does
                    // not end the new run at once.
                    isStopDownload = false;
                    // Must run before the download because handler case 4 reads
                    // notification.contentView. It also dereferences versionInfo, so
                    // setVersionInfo has to come first.
                    createNotification(NOTIFY_ID);
                    startDownload();
                }
            }.start();
        }

        /**
         * Same as start(), except that the listener is told when the server accepts the request.
         */
        public void start(final OnMyClickListener onMyClickListener) {

            new Thread() {

                @Override
                public void run() {
                    isStopDownload = false;
                    createNotification(NOTIFY_ID);
                    startDownload(onMyClickListener);
                }
            }.start();

        }


        // 返回NotificationManager
        public NotificationManager getNotificationManager() {
            return notificationManager;
        }

        /**
         * 下载
         */
        public void startDownload(OnMyClickListener onMyClickListener) {
            InputStream is = null;
            FileOutputStream fos = null;
            fileSize = 0;
            readSize = 0;
            downSize = 0;
            progress = 0;
            try {
                HttpClient client = new DefaultHttpClient();
                // 得到apk的路径
                String urlStr = getApkUrl(versionInfo);
                HttpGet get = new HttpGet(urlStr);
                HttpResponse response = client.execute(get);
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    // Called once with an empty string, after a 200 status and before any body
                    // bytes are read.
                    onMyClickListener.run("");
                    // 文件大小
                    HttpEntity entity = response.getEntity();
                    // 获取输入流
                    is = entity.getContent();
                    // 获取文件长度
                    fileSize = entity.getContentLength();
                    // 创建目录
                    File file = Constants.DOWNLOAD_FILE;
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // 创建文件
                    String saveFilePath = file.getPath() + File.separator + versionInfo.getApkName();
                    File apkFile = new File(saveFilePath);
                    fos = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[1024];
                    // The flag is checked before each 1 KB read, so stopDownload takes effect
                    // after the chunk in progress.
                    while (!isStopDownload) {
                        readSize = is.read(buffer);
                        downSize = downSize + readSize;
                        updateMessage();
                        if (readSize > 0) {
                            fos.write(buffer, 0, readSize);
                        } else {
                            handler.sendEmptyMessage(5);
                            // Returning here skips the abort and shutdown below, but the finally
                            // block still closes both streams.
                            return;
                        }
                    }
                    // 停止下载时释放资源
                    get.abort();
                    client.getConnectionManager().shutdown();
                } else {
                    // A status other than 200 is reported as failure, which cancels the
                    // notification.
                    handler.sendEmptyMessage(400);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(400);
            } catch (IOException e) {
                handler.sendEmptyMessage(400);
                e.printStackTrace();
            } finally {
                try {
                    if (null != fos) {
                        fos.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // 停止下载
        public void stopDownload() {
            // Only sets the flag; the running loop in startDownload(OnMyClickListener) sees it
            // before its next read, and the no-argument start ignores it.
            isStopDownload = true;
        }

        /**
         * 下载
         */
        public void startDownload() {
            InputStream is = null;
            FileOutputStream fos = null;
            fileSize = 0;
            readSize = 0;
            downSize = 0;
            progress = 0;
            try {
                HttpClient client = new DefaultHttpClient();
                // 得到apk的路径
                String urlStr = getApkUrl(versionInfo);
                HttpGet get = new HttpGet(urlStr);
                HttpResponse response = client.execute(get);
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    // 文件大小
                    HttpEntity entity = response.getEntity();
                    // 获取输入流
                    is = entity.getContent();
                    // 获取文件长度
                    fileSize = entity.getContentLength();
                    // 创建目录
                    File file = Constants.DOWNLOAD_FILE;
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // 创建文件
                    String saveFilePath = file.getPath() + File.separator + versionInfo.getApkName();
                    File apkFile = new File(saveFilePath);
                    fos = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[1024];
                    // This variant has no stop check and reads until end of stream.
                    while (true) {
                        readSize = is.read(buffer);
                        downSize = downSize + readSize;
                        updateMessage();
                        if (readSize > 0) {
                            fos.write(buffer, 0, readSize);
                        } else {
                            handler.sendEmptyMessage(5);
                            break;
                        }
                    }
                } else {
                    handler.sendEmptyMessage(400);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(400);
            } catch (IOException e) {
                handler.sendEmptyMessage(400);
                e.printStackTrace();
            } finally {
                try {
                    if (null != fos) {
                        fos.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 提供当前进度
        public int getProgress() {
            // Holds the last percentage posted by updateMessage, which moves in steps of at least
            // 2.
            return progress;
        }

        // 提供文件大小
        public double getFileSize() {
            // HttpEntity.getContentLength returns -1 when the length is unknown, and that -1 is
            // stored here as well.
            return fileSize;
        }

        // 提供已下载文件大小
        public double getDownSize() {
            return downSize;
        }

        // 提供当前读取大小
        public int getReadSize() {
            return readSize;
        }

        /**
         * Must be called before start, since the URL, the save path and the notification text are
         * all built from it.
         */
        public void setVersionInfo(VersionInfo vi) {
            versionInfo = vi;
        }
    }

    /**
     * 创建一个新通知
     *
     * @param notifyId 通知id
     */
    private void createNotification(int notifyId) {
        // 实例化通知
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        // Uses the legacy Notification constructor, with the small icon, the ticker text and the
        // post time.
        notification = new Notification(icon, tickerText, when);
        // Ongoing flag keeps the user from swiping the notification away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
        // 实例化通知内容
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.downotice);
        // 设置文件名
        contentView.setTextViewText(R.id.fileName, "正在下载：" + versionInfo.getApkName());
        // 指定个性化视图
        notification.contentView = contentView;
        // 加入单击标签
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity. Request code 0 with FLAG_UPDATE_CURRENT
        // reuses any earlier PendingIntent for the same intent.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // 发通知
        notificationManager.notify(notifyId, notification);
    }

    /**
     * 下载时处理消息
     */
    private Handler handler = new Handler() {

        // Runs on the looper of the thread that created the service, so notification and toast
        // calls are made off the download thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /**
                 * 更新下载过程
                 */
                case 4:
                    // 更新通知
                    RemoteViews contentView = notification.contentView;
                    // 下载大小显示
                    contentView.setTextViewText(R.id.rate, transferNum(downSize) + "M/" + transferNum(fileSize) + "M" +
                            "   " + msg.arg1 + "%");
                    // 设置进度条
                    contentView.setProgressBar(R.id.progress, 100, msg.arg1, false);
                    // 重新发通知
                    notificationManager.notify(NOTIFY_ID, notification);
                    break;
                /**
                 * 下载完成
                 */
                case 5:
                    // 取消通知
                    notificationManager.cancel(NOTIFY_ID);
                    // The notification is cancelled before the toast, and installApk then looks
                    // for the file at the same path the loop wrote to.
                    ToastUtil.showShortToast(mContext, "更新包下载成功！");
                    // 安装APK
                    installApk();
                    break;
                /**
                 * 下载错误
                 */
                case 400:
                    // Sent for a non-200 status or an IOException, including
                    // MalformedURLException.
                    ToastUtil.showShortToast(mContext,"更新包下载失败，请检查网络状况是否正常！");
                    // 取消通知
                    notificationManager.cancel(NOTIFY_ID);
                    break;
            }
        }
    };


    /**
     * 更新进度
     */
    public void updateMessage() {
        // Example: fileSize 10,000,000 and downSize 1,024,000 give 10.24, truncated to 10. If
        // fileSize is -1, the rate is negative and no progress message is posted.
        int rate = (int) ((double) downSize / (double) fileSize * 100);
        // 判断进度是否更新
        if (rate > progress + 1) {
            progress = rate;
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.arg1 = progress;
            handler.sendMessage(msg);
        }
    }

    /**
     * 获得apk的下载路径
     *
     * @return url
     */
    private String getApkUrl(VersionInfo vi) {
        // Plain concatenation with no separator added, so versionPath must already end with one,
        // for example ".../apk/" plus "app.apk".
        return vi.getVersionPath() + vi.getApkName();
    }

    /**
     * 安装APK
     */
    private void installApk() {

        // Must match the saveFilePath built in the download loop, so both use DOWNLOAD_FILE plus
        // the APK name.
        String saveFileName = Constants.DOWNLOAD_FILE.getPath() + File.separator + versionInfo.getApkName();
        File apkfile = new File(saveFileName);
        // Returns silently if the file is missing, with no toast or intent.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a Service context rather than
        // from an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match the provider declared in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.pelnetro.wellapp.gzcjapp.fileprovider", apkfile);
            //在AndroidManifest中的android:authorities值
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // On older releases the installer accepts a direct file URI.
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        startActivity(i);

    }

    /**
     * 转换M
     */
    private float transferNum(long num) {
        // Converts bytes to megabytes rounded half-up to one decimal; 1,572,864 bytes gives 1.5,
        // and 1,000,000 gives 0.9537, which rounds to 1.0.
        float numMB = num / 1024f / 1024f;
        BigDecimal boj1 = new BigDecimal(numMB); //Decimal精度
        numMB = boj1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return numMB;
    }


}
