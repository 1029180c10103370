/*
 * String checks where null is empty, never numeric, and never flagged as illegal.
 */
package com.pelnetro.wellapp.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNumer(String s) {
        return s != null && s.matches("[0-9]+");
    }

    /** 只允许可见的 ASCII 字符(字母、数字、符号) */
    public static boolean hasIllegel(String s) {
        // Space counts as illegal because the allowed range starts just after it: "a b" returns
        // true, while an empty string returns false.
        return s != null && !s.matches("[\\x21-\\x7e]*");
    }
}
