/*
 * Finds views by id with a caller-chosen type, and attaches one click listener to many views in
 * either a View's subtree or an Activity's content.
 */
package com.xd.android.ablx.utlis;

import android.app.Activity;
import android.view.View;

public class ViewUtils {
	/** 为控件设置点击事件*/
	public static void setViewOnClickLister(View v,
			View.OnClickListener ols, Object... params) {
		if (params == null || params.length == 0) {
			return;
		}
		for (int i = 0; i < params.length; i++) {
			// Each id arrives as an Object and is parsed from its toString, so a boxed R.id works.
			// An id with no matching view makes findViewById return null, and the next call then
			// throws.
			v.findViewById(Integer.parseInt(params[i].toString())).setOnClickListener(ols);
		}
	}
	/** 为控件设置点击事件*/
	public static void setViewOnClickLister(Activity v,
											View.OnClickListener ols, Object... params) {
		if (params == null || params.length == 0) {
			return;
		}
		for (int i = 0; i < params.length; i++) {
			v.findViewById(Integer.parseInt(params[i].toString())).setOnClickListener(ols);
		}
	}
	/**
	 * 通过控件的Id获取对应的控件
	 */
	public static <T extends View> T getView(Activity activity, int viewId) {
		View view = activity.findViewById(viewId);
		// Unchecked cast: if T is the wrong type, the ClassCastException comes at the caller's
		// assignment rather than here.
		return (T) view;
	}
	/**
	 * 通过控件的Id获取对应的控件
	 */
	public static <T extends View> T getView(View v, int viewId) {
		View view = v.findViewById(viewId);
		return (T) view;
	}
}
