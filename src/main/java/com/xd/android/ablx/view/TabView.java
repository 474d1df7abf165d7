/*
 * Horizontal row of tabs. setCustomTabView and setData only store the tab layout, its text view id
 * and the texts, and init() builds the tabs, so both must be called before init.
 */
package com.xd.android.ablx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一排标签: 每个文字一个标签, 标签布局由 setCustomTabView 指定
 */
public class TabView extends LinearLayout {
	private int tabViewLayoutId;
	private int tabViewTextViewId;
	private String[] data;

	public TabView(Context context) {
		this(context, null);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * @param layoutResId 标签布局
	 * @param textViewId 布局中显示文字的 TextView
	 */
	public void setCustomTabView(int layoutResId, int textViewId) {
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	/** 按 setData 的文字重建标签 */
	public void init() {
		// Old tabs are removed first, so calling init again rebuilds the row rather than appending
		// to it; null data leaves the row empty.
		removeAllViews();
		if (data == null) {
			return;
		}
		for (String text : data) {
			View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, this, false);
			((TextView) tab.findViewById(tabViewTextViewId)).setText(text);
			addView(tab);
		}
	}
}
