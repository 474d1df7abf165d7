package com.brararex.androidviewmananger.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * VerticalViewPager的适配器：页数，以及每页的控件怎样放进、移出容器
 */
public abstract class VerticalPagerAdapter {

	/** 页数 */
	public abstract int getCount();

	/** object是否就是instantiateItem为这一页返回的控件 */
	public abstract boolean isViewFromObject(View view, Object object);

	/** 把position页的控件加进container，返回代表这一页的对象 */
	public abstract Object instantiateItem(ViewGroup container, int position);

	/** 把position页从container移出 */
	public abstract void destroyItem(ViewGroup container, int position, Object object);
}
