/*
 * Formats the current time, or a Unix time in seconds, as text in the default time zone; each call
 * builds its own SimpleDateFormat.
 */
package com.pelnetro.wellapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUitls {

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /** 照片水印用, 精确到秒 */
    public static String getCurrentTimess() {
        // Same pattern as getCurrentTime, so both return identical text.
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentDate() {
        return getCurrentTime("yyyy-MM-dd");
    }

    /** Unix 时间戳(秒) */
    public static String getTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
