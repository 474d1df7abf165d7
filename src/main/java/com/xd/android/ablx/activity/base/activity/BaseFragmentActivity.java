/*
 * Base screen that switches among several fragments inside the R.id.fragment container, driven by
 * clickable views whose ids a subclass supplies. onCreate collects the fragments and view ids,
 * tags each view with its array index, and shows fragment 0. A click reads the tag back and calls
 * setIndexFragment. That method hides every fragment and lets the subclass update its views
 * through showView. It then adds the chosen fragment on first use, or only shows it afterwards.
 */
package com.xd.android.ablx.activity.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;

/**
 *
 * 支持供多Fragment类
 *
 */
public abstract class BaseFragmentActivity extends BaseActivity {


	/**
	 * Fragment 的管理者
	 */
	FragmentManager fm;
	/**
	 * Fragment
	 */
	BaseLayoutFragment[] fragments;
	private int[] layoutId;
	/**
	 * One flag per fragment, set once that fragment has been added to the container so it is never
	 * added twice.
	 */
	private boolean[] isAddFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getSupportFragmentManager();
		fragments = getFragments();
		layoutId = getLayoutId();
		if (layoutId != null) {
			for (int i = 0; i < layoutId.length; i++) {
				/**
				 * 针对初始化控件的处理
				 */
				View view = findViewById(layoutId[i]);
				// The tag holds the view's position in layoutId as text, so tapping the third view
				// switches to fragments[2]; layoutId therefore must not be longer than fragments.
				view.setTag(i + "");
				view.setOnClickListener(layoutOnClickListener);
			}
		}
		if (fragments != null) {
			isAddFragment =new boolean[fragments.length];
			setIndexFragment(0);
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
			setIndexFragment(index);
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
	 * 显示fragment(如果需要用到，必须实现这个方法)
	 * 
	 * @param index
	 */
	public abstract void showView(int index);
	/**
	 * 界面切换
	 * @param index
	 */
	private void setIndexFragment(int index ) {

		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		Bundle bundle = new Bundle();
		showView(index);
		if (isAddFragment[index]) {
			transaction.show(fragments[index]);
		} else {
			fragments[index].setArguments(bundle);
			transaction.add(R.id.fragment, fragments[index]);
			isAddFragment[index]=true;
			transaction.show(fragments[index]);
		}
		transaction.commit();
	}
	/**
	 * 隐藏所有的Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}
	}
}
