/*
 * Builds a six-page tabbed pager of GoodsDescFragment instances under a SlidingTabLayout and feeds
 * each page its own part of a GoodsInfoResult. The constructor creates the fragments first, then
 * inflates the layout and wires the adapter and tabs, so the adapter can look pages up by index in
 * the fragments array. The same fragment objects are kept in fields, so setData can push URLs or
 * text into them after the pager has been built.
 */
package com.xd.android.ablx.activity.shop.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brararex.androidviewmananger.observablescrollview.CacheFragmentStatePagerAdapter;
import com.brararex.androidviewmananger.widget.SlidingTabLayout;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.shop.bean.GoodsInfoResult;
import com.xd.android.ablx.activity.shop.fragment.GoodsDescFragment;
import com.xd.android.ablx.utlis.ViewUtils;

/**
 * 商品信息封装类
 * 
 */
public class GoodsInfoView extends LinearLayout {
	private BaseActivity context;

	private GoodsInfoResult result;
	private SlidingTabLayout slidingTabLayout;
	private ViewPager vp;
	/**
	 * Page titles; their count sets the adapter's page count, and title i labels fragments[i].
	 */
	private String[] titles = { "产品描叙", "院校简介", "产品案例", "服务详情", "服务保障",
			"常见问题" };

	private String content;
	private WebView mWebView;
	private GoodsDescFragment cpmstxtFragment = null;
	private GoodsDescFragment yqFragment = null;
	private GoodsDescFragment jjFragment = null;
	/**
	 * Pager pages in tab order; it must hold at least as many entries as titles, since createItem
	 * indexes it by whatever position the adapter asks for.
	 */
	BaseLayoutFragment[] fragments = null;

	private GoodsDescFragment alFragment = null;
	private GoodsDescFragment fwxFragment = null;
	private GoodsDescFragment fwFragment = null;
	private GoodsDescFragment wtFragment = null;

	NavigationAdapter farmentAdapter;
	FragmentManager fm;

	public GoodsInfoView(BaseActivity context) {
		super(context);
		this.context = context;
		initFragment();
		init();
	}

	private void initFragment() {
		cpmstxtFragment = new GoodsDescFragment("cpmstxt");
		yqFragment = new GoodsDescFragment("yqFragment");
		jjFragment = new GoodsDescFragment("jjFragment");
		alFragment = new GoodsDescFragment("alFragment");
		fwxFragment = new GoodsDescFragment("fwxFragment");
		fwFragment = new GoodsDescFragment("fwFragment");
		wtFragment = new GoodsDescFragment("wtFragment");

		// yqFragment is built but left out here, so the six entries line up one-to-one with the
		// six titles.
		fragments = new BaseLayoutFragment[] { cpmstxtFragment, jjFragment,
				alFragment, fwxFragment, fwFragment, wtFragment };
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.shop_info_view, this);

		fm = context.getSupportFragmentManager();
		slidingTabLayout = (SlidingTabLayout) ViewUtils.getView(this,
				R.id.sliding_tabs);
		vp = (ViewPager) ViewUtils.getView(this, R.id.vp);

		// The adapter reads the fragments array lazily, which is why initFragment must already
		// have run in the constructor.
		farmentAdapter = new NavigationAdapter(context.getSupportFragmentManager());
		vp.setAdapter(farmentAdapter);

		slidingTabLayout.setCustomTabView(
				R.layout.shop_info_tab_menu_indicator, android.R.id.text1);
		slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.m_ab));
		slidingTabLayout.setTabTextViewColorId(R.color.m_ab, R.color.m_black);
		slidingTabLayout.setDistributeEvenly(true);
		// Called after vp.setAdapter, so the tab strip has the adapter's page titles to read when
		// it attaches to the pager.
		slidingTabLayout.setViewPager(vp);
		slidingTabLayout
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int arg0) {
					}
				});
	}

	private class NavigationAdapter extends CacheFragmentStatePagerAdapter {

		public NavigationAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		protected BaseLayoutFragment createItem(int position) {
			// Returns the held instance for the position rather than a new fragment, so values
			// given to the field by setData reach the shown page; its arguments are replaced with
			// an empty Bundle each time.
			BaseLayoutFragment f = fragments[position];
			Bundle args = new Bundle();
			f.setArguments(args);
			return f;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	public void setData(GoodsInfoResult result) {
		// Any exception in the steps below, including one from a null result, is printed and ends
		// the method, leaving the later fragments without new data.
		try{
		this.result = result;
		// The description URL and the two text sections are set with no null check; the service,
		// case and problem URLs are applied only when present, so a missing one leaves that
		// fragment's earlier value.
		cpmstxtFragment.setUrl(result.des_url);
		jjFragment.setData(result.yxjjtxt);
		fwFragment.setData(result.fwbztxt);
		if (result.service_url != null)
			fwxFragment.setUrl(result.service_url);
		if (result.case_url != null)
			alFragment.setUrl(result.case_url);
		if (result.problem_url != null)
			wtFragment.setUrl(result.problem_url);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
