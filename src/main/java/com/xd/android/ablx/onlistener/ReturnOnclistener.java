/*
 * Click listener that works as a back button: each tap calls onBackPressed on the activity given
 * at construction.
 */
package com.xd.android.ablx.onlistener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ReturnOnclistener implements View.OnClickListener {
	private Activity contextActivity;

	public ReturnOnclistener(Context contextActivity) {
		// Throws ClassCastException unless the Context is an Activity.
		this.contextActivity = (Activity) contextActivity;
	}

	@Override
	public void onClick(View v) {
		contextActivity.onBackPressed();
	}
}
