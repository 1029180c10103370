/*
 * Converts between Date, formatted strings and Unix seconds, building a new SimpleDateFormat on
 * each call in the default locale and time zone.
 */
package com.pelnetro.wellapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeExchange {

    public static String DateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date StringToDate(String s) throws ParseException {
        return StringToDate(s, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date StringToDate(String s, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(s);
    }

    /** Unix 时间戳(秒) */
    public static Date TimestampToDate(long seconds) {
        // Seconds become milliseconds in long arithmetic, so 1 second gives 1000 ms.
        return new Date(seconds * 1000);
    }
}
