/*
 * Dialog in the MyDialog style showing service_dialog; it closes on tv_dialog_ok or on a touch
 * outside, and both dismiss the same instance.
 */
package com.xd.android.ablx.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.xd.android.ablx.R;

/**
 * 服务说明对话框
 */
public class ServiceDialog extends Dialog {

	public ServiceDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.service_dialog);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
