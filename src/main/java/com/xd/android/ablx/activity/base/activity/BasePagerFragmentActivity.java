/*
 * Base screen that pages through subclass fragments in a ViewPager, with optional clickable views
 * acting as tabs. onCreate copies the fragments into vpFragments, which backs MyPagerAdapter, and
 * listens for page changes so every selected page is reported to showView. Each view from
 * getLayoutId is tagged with its index; a click moves the pager there and calls showView. When the
 * fragments or the pager are missing, only a prompt dialog appears and no views are wired.
 */
package com.xd.android.ablx.activity.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;

import java.util.ArrayList;

/**
 * 
 * 支持供多Fragment类
 * 
 */
public abstract class BasePagerFragmentActivity extends BaseActivity {


	/**
	 * Fragment 的管理者
	 */
	FragmentManager fm;
	/**
	 * Fragment
	 */
	BaseLayoutFragment[] fragments;

	private int[] layoutId;
	private ViewPager vp;
	/**
	 * Pager contents in array order; the adapter's count and items come only from this list.
	 */
	private ArrayList<BaseLayoutFragment> vpFragments=new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getSupportFragmentManager();
		fragments = getFragments();
		vp=getViewPager();
		layoutId = getLayoutId();
		if (fragments != null&&vp!=null) {
			for(int i=0;i<fragments.length;i++){
				vpFragments.add(fragments[i]);
			}
			vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
			vp.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					showView(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			vp.setCurrentItem(0);
			if (layoutId != null) {
				for (int i = 0; i < layoutId.length; i++) {
					/**
					 * 针对初始化控件的处理
					 */
					View view = findViewById(layoutId[i]);
					// Tag i ties view i to page i, so layoutId should not list more views than
					// there are fragments.
					view.setTag(i + "");
					view.setOnClickListener(layoutOnClickListener);
				}
			}
			
		}else{
			showPromptDialog("控件没有初始化");
		}
	}
	@Override
	public void setContentView(LayoutInflater inflater,
			ViewGroup frameContent, Bundle savedInstanceState) {
	}

	View.OnClickListener layoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = Integer.parseInt(v.getTag().toString());
			// When index differs from the current page, setCurrentItem also fires onPageSelected,
			// so showView runs twice for that click.
			vp.setCurrentItem(index);
			showView(index);
		}
	};

	/**
	 * 获取Fragment
	 * 
	 * @return
	 */
	public abstract BaseLayoutFragment[] getFragments();	
	/**
	 * 实例化控制
	 * 
	 * @return
	 */
	public abstract int[] getLayoutId();
	
	/**
	 * 获取ViewPager
	 * @return
	 */
	public abstract ViewPager getViewPager();
	/**
	 * 显示fragment(如果需要用到，必须实现这个方法)
	 * 
	 * @param index
	 */
	public abstract void showView(int index);

		private class MyPagerAdapter extends FragmentPagerAdapter{
			public MyPagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public int getCount() {
				return vpFragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "";
			}

			@Override
			public Fragment getItem(int position) {
				return vpFragments.get(position);
			}
		}

}
