/*
 * Demo screen with three titled tabs over a ViewPager, built on
 * BaseTabLayoutPagerFragmentActivity. It supplies the layout, the pager, the tab strip and the tab
 * titles. Its request callbacks do nothing.
 */
package com.xd.android.ablx.demo;

import android.support.v4.view.ViewPager;

import com.brararex.androidviewmananger.widget.SlidingTabLayout;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseTabLayoutPagerFragmentActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;

public class DemoTabLayoutActivity extends BaseTabLayoutPagerFragmentActivity{

	@Override
	public void success(int action, Object data) {
		
	}

	@Override
	public void failure(int action, Object exception) {
		
	}

	@Override
	public int getLayout() {
		return R.layout.activity_demo_tablayout;
	}

	@Override
	public ViewPager getViewPager() {
		// findViewById finds the pager only after the layout from getLayout has been set as the
		// content view.
		return (ViewPager) findViewById(R.id.vp);
	}

	@Override
	public void init() {
		setTitle("带tab的fragment的界面");
	}

	@Override
	public SlidingTabLayout getSlidingTabLayout() {
		// The tab strip comes from the same layout as the pager.
		return (SlidingTabLayout) findViewById(R.id.sliding_tabs);
	}

	@Override
	public String[] getTitles() {
		// One title for each tab, in order from left to right.
		return new String[] { "测试1", "测试2", "测试3" };
	}

	@Override
	public BaseLayoutFragment[] getFragments() {
		return null;
	}

}
