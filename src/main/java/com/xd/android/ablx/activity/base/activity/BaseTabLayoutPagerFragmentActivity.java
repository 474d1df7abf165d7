/*
 * Base screen that shows subclass fragments in a ViewPager under a SlidingTabLayout strip.
 * onCreate builds a NavigationAdapter over the fragments array, styles the tabs with two colour
 * resources and evenly spread widths, binds the strip to the pager, then calls the initView hook.
 * Page changes update fragmentIndex and call onPageSelectedIndex only when the page really
 * changes. Titles decide the page count, and pageArgs, when filled, gives each fragment string
 * arguments.
 */
package com.xd.android.ablx.activity.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brararex.androidviewmananger.observablescrollview.CacheFragmentStatePagerAdapter;
import com.brararex.androidviewmananger.widget.SlidingTabLayout;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 支持供多Fragment类
 * 
 */
public abstract class BaseTabLayoutPagerFragmentActivity extends BaseActivity {


	/**
	 * Fragment 的管理者
	 */
	FragmentManager fm;
	/**
	 * Fragment
	 */
	BaseLayoutFragment[] fragments;
	protected SlidingTabLayout slidingTabLayout;
	protected ViewPager vp;
	private String[] titles=null;
	NavigationAdapter farmentAdapter;
	/**
	 * One map per page, indexed like fragments; when non-empty it needs an entry for every page
	 * the adapter creates.
	 */
	protected List<HashMap<String,Object>> pageArgs=new ArrayList<>();
	/**
	 * Index of the page last reported to onPageSelectedIndex; starts at 0, the pager's first page.
	 */
	protected int fragmentIndex= 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getSupportFragmentManager();
		fragments = getFragments();
		vp=getViewPager();
		titles=getTitles();
		slidingTabLayout=getSlidingTabLayout();
		// Only fragments and the pager are checked; getSlidingTabLayout must also return a view,
		// as it is used right away.
		if (fragments != null&&vp!=null) {
			farmentAdapter=new NavigationAdapter(getSupportFragmentManager());
			vp.setAdapter(farmentAdapter);
			slidingTabLayout.setCustomTabView(R.layout.whcd_base_view_tab_menu_indicator,
					android.R.id.text1);
			slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
					R.color.m_ab));
			slidingTabLayout.setTabTextViewColorId(R.color.m_ab,R.color.m_black);
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(vp);
			slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

					// Reselecting the current page is ignored: selecting 2 while fragmentIndex is
					// 2 leaves the hook uncalled.
					if(fragmentIndex !=position ){
						fragmentIndex=position;
						onPageSelectedIndex();
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			initView();
		}else{
			showPromptDialog("控件没有初始化");
		}
	}
	public void onPageSelectedIndex(){};
	public void initView(){}

	@Override
	public void setContentView(LayoutInflater inflater,
			ViewGroup frameContent, Bundle savedInstanceState) {
	}


	/**
	 * 获取Fragment
	 * 
	 * @return
	 */
	public abstract BaseLayoutFragment[] getFragments();	
	/**
	 * 获取SlidingTabLayout
	 * 
	 * @return
	 */
	public abstract SlidingTabLayout getSlidingTabLayout();
	
	/**
	 * 获取ViewPager
	 * @return
	 */
	public abstract ViewPager getViewPager();
	/**
	 * 显示title
	 * @return
	 */
	public abstract String[] getTitles();


	private class NavigationAdapter extends CacheFragmentStatePagerAdapter {

		public NavigationAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		protected BaseLayoutFragment createItem(int position) {
			BaseLayoutFragment f=fragments[position];
			Bundle args= new Bundle();
			if(pageArgs.size()>0){
				HashMap<String,Object> hashMap=pageArgs.get(position);
				Iterator<String> iterator=hashMap.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Each value is stored as its toString text, so a value of 3 under key type
					// reaches the fragment as the string 3; values must be non-null.
					args.putString(key,hashMap.get(key).toString());
				}
			}
			f.setArguments(args);
			return f;
		}

		@Override
		public int getCount() {
			// The page count comes from titles, so titles must not be longer than fragments.
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

}
