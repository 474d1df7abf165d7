/*
 * Tabbed page of school details: a ViewPager with sliding tabs shows four GoodsDescFragment pages,
 * each built at field initialisation with its own key. The private adapter hands out these same
 * prebuilt instances by position, with titles taken from the parallel titles array. setData later
 * passes one URL from a SchoolInfoResult to each fragment, so data set after construction reaches
 * the pages the adapter returns.
 */
package com.xd.android.ablx.activity.shop.view.school;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brararex.androidviewmananger.observablescrollview.CacheFragmentStatePagerAdapter;
import com.brararex.androidviewmananger.widget.SlidingTabLayout;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.shop.bean.SchoolInfoResult;
import com.xd.android.ablx.activity.shop.fragment.GoodsDescFragment;
import com.xd.android.ablx.utlis.ToastUtil;
import com.xd.android.ablx.utlis.ViewUtils;

public class SchoolInfoView extends LinearLayout {

	private SchoolInfoResult result;
	private SlidingTabLayout slidingTabLayout;
	private ViewPager vp;
	NavigationAdapter farmentAdapter;
	FragmentManager fm;
	/**
	 * Same order as fragments; getCount uses titles.length, so both arrays must keep the same
	 * length or createItem indexes past the end of fragments.
	 */
	private String[] titles = new String[] { "学校介绍", "专业设置", "申请要求", "你问我答" };

	private GoodsDescFragment goodsDescFragment = new GoodsDescFragment(
			"goodsDesc");
	private GoodsDescFragment cpmstxtFragment = new GoodsDescFragment("cpmstxt");

	private GoodsDescFragment requireFragment = new GoodsDescFragment("require");

	private GoodsDescFragment answerFragment = new GoodsDescFragment(
			"answer");
	/**
	 * Position 0 is goodsDescFragment, then cpmstxt, require and answer; createItem and setData
	 * both act on these same objects.
	 */
	BaseLayoutFragment[] fragments = new BaseLayoutFragment[] {
			goodsDescFragment, cpmstxtFragment, requireFragment,
			answerFragment };
	private BaseActivity context;

	public SchoolInfoView(BaseActivity context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Rebuilds all four fragments and the fragments array together, keeping each field and its
	 * array slot pointing at the same new instance.
	 */
	private void initFragment() {
		goodsDescFragment = new GoodsDescFragment("goodsDesc");
		cpmstxtFragment = new GoodsDescFragment("cpmstxt");
		requireFragment = new GoodsDescFragment("require");
		answerFragment = new GoodsDescFragment("answer");
		fragments = new BaseLayoutFragment[] { goodsDescFragment,
				cpmstxtFragment, requireFragment, answerFragment };
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.shop_info_view, this);
		// The adapter below is given the activity's support FragmentManager, so the pages live in
		// the activity's fragment state.
		fm = context.getSupportFragmentManager();

		slidingTabLayout = (SlidingTabLayout) ViewUtils.getView(this,
				R.id.sliding_tabs);
		vp = (ViewPager) ViewUtils.getView(this, R.id.vp);

		farmentAdapter = new NavigationAdapter(
				context.getSupportFragmentManager());

		vp.setAdapter(farmentAdapter);

		slidingTabLayout.setCustomTabView(R.layout.shop_info_tab_menu_indicator,
				android.R.id.text1);
		slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.m_ab));
		slidingTabLayout.setTabTextViewColorId(R.color.m_ab, R.color.m_black);
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(vp);
		slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * A null result only shows a toast and keeps the previous result and URLs. Otherwise each URL
	 * goes to the fragment at its tab position: detail, speset, require, answer.
	 */
	public void setData(SchoolInfoResult result) {
		if (result == null) {
			ToastUtil.show(getContext(), "-----------");
			return;
		}
		this.result = result;
		Log.e("aa", result.speset_url);

		goodsDescFragment.setUrl(result.detail_url);
		cpmstxtFragment.setUrl(result.speset_url);
		requireFragment.setUrl(result.require_url);
		answerFragment.setUrl(result.answer_url);
	}

	private class NavigationAdapter extends CacheFragmentStatePagerAdapter {

		public NavigationAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		protected BaseLayoutFragment createItem(int position) {
			// Returns the prebuilt instance rather than a new one, so URLs set through setData
			// reach the fragment actually shown; each gets a fresh empty Bundle as arguments.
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
}
