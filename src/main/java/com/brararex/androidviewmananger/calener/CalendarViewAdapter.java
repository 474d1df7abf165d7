/*
 * Serves a pager an effectively endless run of pages from a small fixed array of views. Each page
 * reuses one of those views by moving it into the container, and destroyItem leaves views
 * attached.
 */
package com.brararex.androidviewmananger.calener;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 月历的ViewPager适配器：页数很多，几个月历控件按position取余轮流使用
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {

	private V[] views;

	public CalendarViewAdapter(V[] views) {
		super();
		this.views = views;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With three views, pages 0, 3 and 6 all share views[0].
		V view = views[position % views.length];
		// 同一个控件可能还挂在别的页上，先取下来
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 控件会被后面的页再用，不在这里移除
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public V[] getAllItems() {
		return views;
	}
}
