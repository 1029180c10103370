/*
 * Catches any uncaught exception and stores it as one local database row, with device, app version
 * and login details. It then hands the crash to the handler that was installed before it. The
 * database and login values come from the application passed to register. The row id is fixed, so
 * each crash overwrites the one before.
 */
package com.pelnetro.wellapp.base;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.pelnetro.wellapp.bean.ErrorLogBean;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;

import net.tsz.afinal.FinalDb;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：全局异常处理，崩溃信息存入本地库(id为error_log)，MainActivity下次启动时上传
 */
public class GlobalExceptionHanlder implements Thread.UncaughtExceptionHandler {
    private static GlobalExceptionHanlder instance;
    private MyApplication app;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized GlobalExceptionHanlder getInstance() {
        if (instance == null) {
            instance = new GlobalExceptionHanlder();
        }
        return instance;
    }

    public void register(MyApplication app) {
        this.app = app;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Registering twice would make this handler its own successor and loop forever when a
        // crash is passed on.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Save failures are caught and logged, so the crash still reaches the previous
            // handler.
            saveErrorLog(ex);
        } catch (Throwable e) {
            Log.e("GlobalExceptionHanlder", "保存崩溃日志失败", e);
        }
        // Passing the crash on lets the earlier handler, if there is one, deal with it as it would
        // without this class.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveErrorLog(Throwable ex) throws Exception {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        ErrorLogBean log = new ErrorLogBean();
        log.setPz_sjrz_id("error_log");
        log.setSjrz_brand(Build.BRAND);
        log.setSjrz_model(Build.MODEL);
        log.setSjrz_cpu(Build.CPU_ABI);
        log.setSjrz_manufacturer(Build.MANUFACTURER);
        log.setSjrz_content(sw.toString());
        // Formatted as year-month-day hour:minute:second in the default time zone, with a new
        // formatter for each crash.
        log.setSjrz_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        log.setSjrz_program(app.getApp());
        log.setSjrz_versionname(pi.versionName);
        log.setSjrz_versioncode(String.valueOf(pi.versionCode));
        // The default passed in is an empty string, so a missing login is stored as empty text.
        log.setSjrz_loginid(SharedPreferencesUtils.get(app, "userUnid", "").toString());
        log.setSjrz_loginname(SharedPreferencesUtils.get(app, "loginname", "").toString());
        FinalDb db = app.getFinalDb();
        // Save or update on the fixed id, so only the latest crash is kept.
        if (db.findById("error_log", ErrorLogBean.class) == null) {
            db.save(log);
        } else {
            db.update(log);
        }
    }
}
