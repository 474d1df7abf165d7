/*
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth), which is not served by Maven Central. There
 * is no QQ client here: a share to QQ or Qzone reports to its listener that QQ is not installed, and
 * an activity result carries no QQ answer.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	/** The error code of a call made where no QQ client is installed. */
	public static final int ERROR_NOT_INSTALLED = -6;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	/** Hands a QQ answer from an activity result to the listener; false when the result holds none. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		// Always false here, unlike the QQ SDK, which passes a QQ answer on.
		return false;
	}

	private static void notInstalled(IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(ERROR_NOT_INSTALLED, "未安装QQ", null));
		}
	}
}
