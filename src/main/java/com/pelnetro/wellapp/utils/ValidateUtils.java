/*
 * Format checks for mobile numbers, exactly 11 digits starting with 1 and then 3–9, and for
 * passwords of 6 to 20 characters inclusive.
 */
package com.pelnetro.wellapp.utils;

public class ValidateUtils {

    /** 手机号码 */
    public static boolean validatePhone(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /** 密码长度 6~20 位 */
    public static boolean validatePwd(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
    }
}
