/*
 * Holds process-wide state for the app. This includes a static instance set in onCreate, a
 * three-thread executor for background runnables, a lazily created FinalDb, and the server base
 * URL built from the ip and port saved in shared preferences. onCreate first records the instance,
 * then runs the map SDK, the IM client manager and the global exception handler setup in that
 * order.
 */
package com.pelnetro.wellapp.main;

import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.pelnetro.wellapp.base.GlobalExceptionHanlder;
import com.pelnetro.wellapp.bean.AppSet4;
import com.pelnetro.wellapp.event.IMClientManager;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalDb;

public class MyApplication extends MultiDexApplication {
    public static boolean isLoad = true;
    public static int quality = 80;
    public static float maxWidth = 612f;
    public static float maxHeight = 816f;

    public String getApp() {
        return "ss";
    }

    /**
     * A fixed pool of three threads, so any runnables beyond three wait in the executor's queue.
     */
    private ExecutorService es = Executors.newFixedThreadPool(3);
    private FinalDb finalDb = null;

    private String PROJECT_NAME = "gzcj";
    private String defaultIp = "203.0.113.10";
    private String defaultPort = "8099";


    /**
     * A runnable submitted after the executor has been shut down is silently dropped.
     */
    public void execRunnable(Runnable r) {
        if (!es.isShutdown()) {
            es.execute(r);
        }
    }

    private static MyApplication mApplication;
    private HashMap<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static synchronized MyApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = MyApplication.this;
        SDKInitializer.initialize(this);
        IMClientManager.getInstance(this).initMobileIMSDK();
        GlobalExceptionHanlder.getInstance().register(this);
    }



    public String getDefaultIp() {
        return defaultIp;
    }

    public void setDefaultIp(String defaultIp) {
        this.defaultIp = defaultIp;
    }

    public String getDefaultPort() {
        return defaultPort;
    }

    public void setDefaultPort(String defaultPort) {
        this.defaultPort = defaultPort;
    }

    public String getAddress(String ipStr, String portStr) {
        return "http://" + ipStr + ":" + portStr + "/" + PROJECT_NAME;
    }

    public String getProjectURL() {
        return getProjectUrl();
    }

    /**
     * Reads "ip" and "port" from shared preferences, falls back to literal defaults and trims both
     * values. The defaultIp and defaultPort fields are not read on this path.
     */
    public String[] getSavedData() {
        String ip = (String) SharedPreferencesUtils.get(this, "ip", "203.0.113.10");
        String portStr = (String) SharedPreferencesUtils.get(this, "port", "8099");

        return new String[]{ip.trim(), portStr.trim()};
    }

    public String getSavedUrl() {
        String[] prams = getSavedData();
        String ip = prams[0];
        String portStr = prams[1];
        return getAddress(ip, portStr);
    }


    /**
     * Rebuilds the URL from preferences on every call, so a newly saved ip or port takes effect on
     * the next request. getProjectURL returns the same value.
     */
    public String getProjectUrl() {
        return getSavedUrl();
    }

    /**
     * Returns a new, fixed AppSet4 on each call and keeps no reference to it.
     */
    public AppSet4 getAppSet() {
        AppSet4 ss = new AppSet4();
        ss.setIp("203.0.113.10");
        ss.setPort("8099");
        ss.setId("ss");
        ss.setInside(false);
        ss.setShowNet(false);
        ss.setDefaultAccount("");
        ss.setDefaultPwd("");
        ss.setLogin_middle_title("智慧渌口");
        ss.setLogin_bottom_title("");
        ss.setShowTopTitle(false);
        ss.setShowMiddleTitle(true);
        ss.setShowBottomTitle(false);
        ss.setShowZfgj(true);
        ss.setShowEwm(true);
        return ss;
    }


    /**
     * Created on the first call as "afinal.db" at version 4, with an upgrade callback whose body
     * is empty. Later calls return the cached instance.
     */
    public FinalDb getFinalDb() {
        if (finalDb == null) {
            finalDb = FinalDb.create(this, "afinal.db", false, 4, new FinalDb.DbUpdateListener() {
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                }
            });
        }
        return finalDb;
    }


}
