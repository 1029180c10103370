/*
 * Computes MD5 digests of byte arrays or strings and renders them as lowercase hexadecimal, either
 * as ASCII bytes, as a 32-char string, or as that string's middle 16 chars. A null input yields
 * null from each method.
 */
package com.baidu.android.security;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 Algorithm
 * 
 */
public final class MD5 {

	/**
	 * Gets MD5 digest as lowercase hex bytes
	 * 
	 * @return byte[]
	 */
	public static byte[] digest(byte[] from) {
		byte[] to = null;

		if (null != from) {
			byte[] b2h = new byte[] { '0', '1', '2', '3', '4', '5', '6', '7',
					'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			md.update(from);
			byte[] md5 = md.digest();

			// Two hex digits per digest byte, so 16 digest bytes give 32 output bytes.
			to = new byte[2 * md5.length];
			int p = 0;
			// For byte 0xA5 the sign-extended int shifted right four and masked gives 0xA, written
			// 'a', and the low nibble gives '5'.
			for (byte b : md5) {
				// high 4 bits
				to[p++] = b2h[b >>> 4 & 0x0f];
				// low 4 bits
				to[p++] = b2h[b & 0x0f];
			}
		}

		return to;
	}

	/**
	 * Gets MD5 string - 32 hex characters
	 */
	public static String hexdigest(String from) {
		String toString = null;
		if (null != from) {
			char[] b2h = new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
					'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				// The string is hashed as its bytes in the platform default charset.
				md.update(from.getBytes());
				byte[] to = md.digest();

				char[] toChars = new char[2 * to.length];
				int p = 0;
				for (byte b : to) {
					// high 4 bits
					toChars[p++] = b2h[b >>> 4 & 0x0f];
					// low 4 bits
					toChars[p++] = b2h[b & 0x0f];
				}

				toString = new String(toChars);

			} catch (NoSuchAlgorithmException e) {
				Log.e("MD5", e.toString());
				toString = null;
			}
		}

		return toString;
	}

	/**
	 * Gets MD5 string - 16 hex characters
	 */
	public static String hexdigest_16(String from) {
		// Keeps chars 8 to 23 of the 32-char hex string, the middle 16.
		String md5 = hexdigest(from);
		if (null != md5) {
			// md5.length() == 32
			return md5.substring(8, 24);
		} else {
			return md5;
		}
	}
}
