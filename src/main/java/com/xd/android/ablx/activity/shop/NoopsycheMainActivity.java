/*
 * Builds a two-tab screen: the base tab-pager activity takes the pager, the tab strip, the
 * fragments and the titles from these overrides and wires them together. The network callbacks are
 * left empty.
 */
package com.xd.android.ablx.activity.shop;

import android.support.v4.view.ViewPager;

import com.brararex.androidviewmananger.widget.SlidingTabLayout;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseTabLayoutPagerFragmentActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.shop.noopsyche.NoopsycheMigrateFragment;
import com.xd.android.ablx.activity.shop.noopsyche.NoopsycheSchoolFragment;

/**
 * @see 智能服务
 * 
 */
public class NoopsycheMainActivity extends BaseTabLayoutPagerFragmentActivity {

	@Override
	public int getLayout() {
		return R.layout.activity_demo_tablayout;
	}

	@Override
	public void init() {
		setTitle("智能服务");
		setLeftImage();

	}

	@Override
	public ViewPager getViewPager() {
		return (ViewPager) findViewById(R.id.vp);
	}

	@Override
	public SlidingTabLayout getSlidingTabLayout() {
		return (SlidingTabLayout) findViewById(R.id.sliding_tabs);
	}

	@Override
	public BaseLayoutFragment[] getFragments() {
		// Fragments pair with titles by index, so the first fragment appears under the first title
		// and the second under the second.
		return new BaseLayoutFragment[] { new NoopsycheSchoolFragment("ns"),
				new NoopsycheMigrateFragment("nm") };
	}

	@Override
	public String[] getTitles() {
		return new String[] { "智能选校", "移民服务" };
	}

	@Override
	public void success(int action, Object data) {

	}

	@Override
	public void failure(int action, Object exception) {

	}
}
