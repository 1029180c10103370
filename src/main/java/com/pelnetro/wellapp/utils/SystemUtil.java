/*
 * Builds server request URLs by appending query parameters to a base address, and offers small
 * helpers for resource ids by name, content URI paths and dp-to-pixel conversion. getUrl adds the
 * action and method, and the getFinalUrl variants then append paging and condition parameters to
 * that result.
 */
package com.pelnetro.wellapp.utils;

import android.content.Context;
import android.net.Uri;

import com.pelnetro.wellapp.utils.choosefile.FileUtils;

public class SystemUtil {

    /** 服务端请求地址: type 为 action, operType 为方法, isPhone 表示手机端请求 */
    public static String getUrl(Context context, String url, String action, String method) {
        // Example: for action A and method M the result is base + "?type=A&operType=M&isPhone=1";
        // the later helpers start with '&', so they depend on this '?'.
        return getNotIsPhoneUrl(context, url, action, method) + "&isPhone=1";
    }

    public static String getNotIsPhoneUrl(Context context, String url, String action, String method) {
        return url + "?type=" + action + "&operType=" + method;
    }

    /** 附件上传地址, 调用方再拼接 &formUnid=... 等参数 */
    public static String getFjUrl(Context context, String url) {
        return url + "?isPhone=1";
    }

    /**
     * Expects url to already carry a query string, as from getUrl, because it appends with '&'.
     */
    public static String getFinalUrl(String url, String condition) {
        return url + "&condition=" + condition;
    }

    public static String getFinalUrl(String url, String startPage, String countPerPage, String condition) {
        return url + "&startPage=" + startPage + "&countPerPage=" + countPerPage + "&condition=" + condition;
    }

    public static String getFinalUrls(String url, String startPage, String countPerPage, String condition) {
        return getFinalUrl(url, startPage, countPerPage, condition);
    }

    /** 按名称取 R 内部类(如 R.id)中的资源 id */
    public static int getStringUnid(Class<?> c, String name) throws MobileException {
        try {
            // Reads a public static int field by reflection, hence the null receiver; a missing
            // field or a non-int field is rethrown as MobileException.
            return c.getField(name).getInt(null);
        } catch (Exception e) {
            throw new MobileException(ExceptionType.ERROR, e, e.getMessage());
        }
    }

    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds positive results to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
