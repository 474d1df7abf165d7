/*
 * Logs to Logcat: showe logs at info level with tag ee, and e logs at error level with tag aa.
 */
package com.xd.android.ablx.utlis;

import android.util.Log;

public class LogA {
	public static void showe(String content ){
		Log.i("ee", content);
	}
	public static void e(String content ){
		Log.e("aa", content);
	}
}
