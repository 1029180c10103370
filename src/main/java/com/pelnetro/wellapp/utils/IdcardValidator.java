/*
 * Accepts 15-digit numbers by their birth date alone and 18-character numbers by birth date plus
 * check character; null gives false.
 */
package com.pelnetro.wellapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 居民身份证号码校验: 15 位或 18 位, 出生日期, 18 位的校验码(GB 11643) */
public class IdcardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.matches("[0-9]{15}")) {
            // Digits 6 to 11 hold yyMMdd and are read as 19yy; for example, 850101 becomes
            // 19850101.
            return isDate("19" + idcard.substring(6, 12));
        }
        if (!idcard.matches("[0-9]{17}[0-9Xx]") || !isDate(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits. sum % 11 indexes CHECK_CODES, so remainder 0
            // demands 1, remainder 2 demands X and remainder 10 demands 2. A lower-case x is also
            // accepted.
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Non-lenient parsing rejects dates such as 19990230; future dates and years before
            // 1900 also fail.
            return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
