/*
 * Validates phone numbers and email addresses by regex; null fails both.
 */
package com.pelnetro.wellapp.utils;

public class UserDataCheckUtil {

    /** 手机号码或带区号/分机号的固定电话 */
    public static boolean checkPhoneNumber(String phone) {
        // Landline form: optional area code of 0 plus 2–3 digits and an optional dash, then 7–8
        // digits, then an optional dash and 1–4 digit extension, e.g. 010-12345678-123.
        return phone != null && (ValidateUtils.validatePhone(phone)
                || phone.matches("(0[0-9]{2,3}-?)?[0-9]{7,8}(-[0-9]{1,4})?"));
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
