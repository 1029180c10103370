/*
 * Hashes a string to MD5 hexadecimal text through the imported MD5 helper.
 */
package com.pelnetro.wellapp.utils;

import com.baidu.android.security.MD5;

public class MD5Encrypt {

    /** 32 位小写十六进制 MD5 */
    public String encrypt(String s) {
        return MD5.hexdigest(s);
    }
}
