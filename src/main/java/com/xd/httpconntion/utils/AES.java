package com.xd.httpconntion.utils;

import android.util.Base64;

/**
 * 链接编码
 */
public class AES {
	/** The bytes as Base64 text, on one line. */
	public static String encodeBytes(byte[] source) {
		// NO_WRAP leaves out the line breaks that plain encoding inserts. For example, bytes 1, 2,
		// 3 give "AQID".
		return Base64.encodeToString(source, Base64.NO_WRAP);
	}
}
