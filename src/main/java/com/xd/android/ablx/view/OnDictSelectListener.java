/*
 * Popup callbacks: a chosen item with its action, then dismissal.
 */
package com.xd.android.ablx.view;

public interface OnDictSelectListener {
	public void onClick(int action, TpyeGridListLayout.TypeBean item);
	public void onDismiss(int action);
}
