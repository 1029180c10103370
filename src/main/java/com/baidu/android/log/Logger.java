package com.baidu.android.log;

import android.util.Log;

import com.baidu.android.ApplicationInfo;

/**
 * A fixed set of tagged loggers; the private constructor means only these instances exist. Nothing
 * is written unless ApplicationInfo.isDebug() returns true, except error with a Throwable.
 */
public final class Logger {
    
    private static final String DEFAULT_TAG  = "CommonSdk";
    private static final String UI_TAG   = "CommonSdk-u";
    private static final String NET_TAG  = "CommonSdk-n";
    private static final String DATA_TAG = "CommonSdk-d";
    private static final String PASER_TAG = "CommonSdk-p";
    private static final String TEST_TAG = "CommonSdk-t";
    private static final String AD_TAG ="CommonSdk-ad";
    private static final String IMAGE_TAG = "CommonSdk-image";
    private static final String CRASH_TAG = "CommonSdk-crash";

    public static final Logger UI  = new Logger(UI_TAG);
    public static final Logger NET = new Logger(NET_TAG);
    public static final Logger DATA = new Logger(DATA_TAG);
    public static final Logger PASER = new Logger(PASER_TAG);
    public static final Logger IMAGE = new Logger(IMAGE_TAG);
    public static final Logger TEST = new Logger(TEST_TAG);
    public static final Logger ADTEST = new Logger(AD_TAG);

    private String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Sending a debug log message
     * @param msg The message you would like logged.
     */
    public void debug(String msg) {
        logDebug(tag, msg);
    }

    /**
     * Sending a debug log message
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public void debug(String msg, Throwable tr) {
        logDebug(tag, msg, tr);
    }

    /**
     * Sending a Error log message
     * @param msg The message you would like logged.
     */
    public void error(String msg) {
        // Unlike the Throwable overload, this one writes nothing when isDebug() is false.
        logError(tag, msg);
    }

    /**
     * Sending a Error log message
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public void error(String msg, Throwable tr) {
        // Always logs, whatever isDebug() returns.
        logError(tag, msg, tr);
    }

    /**
     * Sending an info log message
     * @param msg The message you would like logged.
     */
    public void info(String msg) {
        logInfo(tag, msg);
    }

    /**
     * Sending an info log message
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public void info(String msg, Throwable tr) {
        logInfo(tag, msg, tr);
    }

    /**
     * Sending a verbose log message
     * @param msg The message you would like logged.
     */
    public void verbose(String msg) {
        logVerbose(tag, msg);
    }

    /**
     * Sending a verbose log message
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public void verbose(String msg, Throwable tr) {
        logVerbose(tag, msg, tr);
    }

    /**
     * Sending a warning log message
     * @param msg The message you would like logged.
     */
    public void warn(String msg) {
        logWarn(tag, msg);
    }

    /**
     * Sending a warning log message
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public void warn(String msg, Throwable tr) {
        logWarn(tag, msg, tr);
    }

    /**
     * The debug check happens inside the call, so callers still build the message string even when
     * nothing is written.
     */
    private static void logDebug(String tag, String msg) {
        if (ApplicationInfo.isDebug()) Log.d(tag, msg);
    }

    private static void logDebug(String tag, String msg, Throwable tr) {
        if (ApplicationInfo.isDebug()) Log.d(tag, msg, tr);
    }

    private static void logError(String tag, String msg) {
        if (ApplicationInfo.isDebug()) Log.e(tag, msg);
    }

    /**
     * The only method here without the isDebug() check, so errors with a Throwable always reach
     * the log.
     */
    private static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    private static void logInfo(String tag, String msg) {
        if (ApplicationInfo.isDebug()) Log.i(tag, msg);
    }

    private static void logInfo(String tag, String msg, Throwable tr) {
        if (ApplicationInfo.isDebug()) Log.i(tag, msg, tr);
    }

    private static void logVerbose(String tag, String msg) {
        if (ApplicationInfo.isDebug()) Log.v(tag, msg);
    }

    private static void logVerbose(String tag, String msg, Throwable tr) {
        if (ApplicationInfo.isDebug()) Log.v(tag, msg, tr);
    }

    private static void logWarn(String tag, String msg) {
        if (ApplicationInfo.isDebug()) Log.w(tag, msg);
    }

    private static void logWarn(String tag, String msg, Throwable tr) {
        if (ApplicationInfo.isDebug()) Log.w(tag, msg, tr);
    }
}
