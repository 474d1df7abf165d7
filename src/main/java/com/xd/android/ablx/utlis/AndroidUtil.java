/*
 * Static helpers for input errors, time text, the version name, dp conversion and a foreground
 * check.
 */
package com.xd.android.ablx.utlis;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具
 */
public class AndroidUtil {

	/** 在输入框上提示错误并让其获得焦点 */
	public static void setError(TextView editText, String error) {
		// Focus comes first because a TextView shows its error popup only while it has focus.
		editText.requestFocus();
		editText.setError(error);
	}

	/** 秒数时间戳转为 yyyy-MM-dd HH:mm */
	public static String getStrTime(long seconds) {
		// seconds * 1000L is long arithmetic, so large timestamps do not overflow int; the
		// device's time zone is used.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/** 本应用安装的版本名（清单的 versionName） */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure, such as an unknown package, gives null.
			return null;
		}
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 10.3dp at density 2 is 20.6 + 0.5, which casts
		// to 21.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 本应用是否在前台运行 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
