/*
 * Shows short toasts through one shared Toast, so a new message replaces the current text instead
 * of queuing another toast.
 */
package com.xd.android.ablx.utlis;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;

	public static void show(Context context, int resId) {
		if (context != null) {
			// The resource id becomes a string and then passes the same checks as a direct
			// message.
			show(context, context.getString(resId));
		}
	}

	public static void show(Context context, String message) {
		// A null context or an empty or null message shows nothing.
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}
		if (toast == null) {
			// Created with the application's context and then reused for later calls.
			toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		}
		toast.setText(message);
		toast.show();
	}
}
