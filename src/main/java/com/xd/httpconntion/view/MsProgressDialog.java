/*
 * Shows a spinning loading dialog and keeps at most one on screen by holding it in a static field.
 * show first closes any earlier dialog, and dismiss clears the field so a later show starts fresh.
 */
package com.xd.httpconntion.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;

import com.xd.httpconntion.R;

/**
 * 加载中的转圈对话框, 同一时间只有一个
 */
public class MsProgressDialog {
	/**
	 * Only one dialog is held; it keeps a reference to the screen that opened it until dismiss
	 * runs.
	 */
	private static Dialog dialog;

	/** 显示加载框; 已有的先关闭 */
	public static void show(Context context) {
		dismiss();
		// A finishing Activity cannot host a new window, so nothing is shown; the earlier dialog
		// has already been closed by then.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = new Dialog(context, R.style.custom_progress_dialog);
		dialog.setContentView(R.layout.whcd_base_view_progress_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.findViewById(R.id.progressbar).startAnimation(
				AnimationUtils.loadAnimation(context, R.anim.whcd_base_dialog_loading));
		dialog.show();
	}

	/** 关闭加载框 */
	public static void dismiss() {
		if (dialog != null) {
			try {
				// Dismissing a dialog whose screen is gone can throw; the exception is swallowed
				// and the field is cleared regardless.
				dialog.dismiss();
			} catch (Exception e) {
				// 所在页面已关闭
			}
			dialog = null;
		}
	}
}
