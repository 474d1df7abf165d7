/*
 * Hosts five OrderListFragment tabs in a ViewPager paired with a SlidingTabLayout. getFragments
 * and getTitles are parallel arrays matched by index, and the intent's "index" extra chooses the
 * starting tab.
 */
package com.xd.android.ablx.activity.mine;

import android.support.v4.view.ViewPager;

import com.brararex.androidviewmananger.widget.SlidingTabLayout;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseTabLayoutPagerFragmentActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.mine.order.OrderListFragment;

public class OrderListActivity extends BaseTabLayoutPagerFragmentActivity {

    @Override
    public int getLayout() {
	return R.layout.activity_demo_tablayout;
    }

	@Override
	public void init() {
		setTitle("全部订单");

		setLeftImage();
	}

	/**
	 * This screen sends no requests of its own, so both callbacks are empty.
	 */
	@Override
	public void success(int action, Object data) {

	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void initView() {
		super.initView();
		// index defaults to 0, the 全部 tab, and follows positions in getFragments, so 3 opens 待收货.
		int index=getIntent().getIntExtra("index",0);
		vp.setCurrentItem(index);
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
	// Each fragment's int argument equals its index, and the order must match getTitles.
	return new BaseLayoutFragment[] { 
			new OrderListFragment("qb",0),
			new OrderListFragment("dfk",1), 
			new OrderListFragment("dfh",2),
			new OrderListFragment("dsh",3),
			new OrderListFragment("ok",4)
			};
    }
    
    @Override
    public String[] getTitles() {
	return new String[] { "全部", "待付款", "待发货", "待收货", "已完成" };
    }
    
    
}
