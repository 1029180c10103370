/*
 * Converts between bytes and standard Base64 text using two lookup tables built once in the static
 * block. encode pads with '=' to whole 4-char groups, and decode skips characters outside the
 * alphabet.
 */
package com.baidu.android.security;

/**
 * Base64 Algorithm
 * 
 */
public class Base64 {

	/**
	 * base64 encode table
	 */
	private static char[] ENCODE_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();

	/**
	 * base64 decode table
	 */
	private static byte[] DECODE_TABLE = new byte[256];

	static {
		for (int i = 0; i < 256; i++) {
			// Marks every char invalid first; as a signed byte this reads back as -1, which decode
			// skips, '=' included.
			DECODE_TABLE[i] = (byte) 0xff;
		}

		for (int i = 'A'; i <= 'Z'; i++) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (int i = 'a'; i <= 'z'; i++) {
			DECODE_TABLE[i] = (byte) (i + 26 - 'a');
		}

		for (int i = '0'; i <= '9'; i++) {
			DECODE_TABLE[i] = (byte) (i + 52 - '0');
		}

		DECODE_TABLE['+'] = (byte) 62;
		DECODE_TABLE['/'] = (byte) 63;
	}

	public static char[] encode(byte[] in) {
		// Four chars per started group of three bytes, e.g. 1 byte gives (1+2)/3*4 = 4 chars.
		char[] out = new char[(in.length + 2) / 3 * 4];

		boolean has1 = true;
		boolean has2 = false;
		for (int i = 0, j = 0; i < in.length; i += 3, j += 4) {
			int w = (in[i] & 0xff) << 8;

			if (i + 1 < in.length) {
				w |= in[i + 1] & 0xff;
				has2 = true;
			} else {
				has2 = false;
			}

			w <<= 8;

			if (i + 2 < in.length) {
				w |= in[i + 2] & 0xff;
				has1 = true;
			} else {
				has1 = false;
			}

			// Index 64 is '=', so one input byte yields two letters then '=='.
			out[j + 3] = has1 ? ENCODE_TABLE[w & 0x3f] : ENCODE_TABLE[64];
			w >>= 6;
			out[j + 2] = has2 ? ENCODE_TABLE[w & 0x3f] : ENCODE_TABLE[64];
			w >>= 6;
			out[j + 1] = ENCODE_TABLE[w & 0x3f];
			w >>= 6;
			out[j + 0] = ENCODE_TABLE[w & 0x3f];
		}

		return out;
	}

	public static byte[] decode(char[] in) {
		// Three bytes per four chars, minus one per trailing '=', e.g. "TQ==" gives 3 - 2 = 1
		// byte; an Error is thrown if the bytes produced differ.
		int len = (in.length + 3) / 4 * 3;
		if (in.length > 0 && in[in.length - 1] == '=') {
			--len;
		}

		if (in.length > 1 && in[in.length - 2] == '=') {
			--len;
		}

		byte[] out = new byte[len];

		int shift = 0;
		int accum = 0;
		int index = 0;

		for (int i = 0; i < in.length; i++) {
			int value = DECODE_TABLE[in[i] & 0xff];

			if (value >= 0) {
				accum <<= 6;
				shift += 6;
				accum |= value;
				// Once eight bits are buffered, the top eight are written; older bits may leave
				// the int but the mask keeps only these.
				if (shift >= 8) {
					shift -= 8;
					out[index++] = (byte) ((accum >> shift) & 0xff);
				}
			}
		}

		if (index != out.length) {
			throw new Error("miscalculated data length!");
		}

		return out;
	}
}
