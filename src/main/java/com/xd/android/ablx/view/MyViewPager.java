/*
 * Plain ViewPager with only a Context constructor, so it is built in code.
 */
package com.xd.android.ablx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * 引导页的翻页控件
 */
public class MyViewPager extends ViewPager {
	public MyViewPager(Context context) {
		super(context);
	}
}
