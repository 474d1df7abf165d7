/*
 * Makes a ListView measure tall enough for every row, so an enclosing scroll container does all
 * the scrolling.
 */
package com.brararex.androidviewmananger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：按全部行的高度测量，不自己滚动
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不设上限，全部行都排出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Shifted right by two because a MeasureSpec keeps its mode in the top two bits; AT_MOST
		// with this huge bound lets the list report its full content height.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
