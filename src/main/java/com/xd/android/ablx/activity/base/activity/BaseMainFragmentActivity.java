/*
 * Base home screen whose bottom navigation views switch among fragments in the R.id.fragment
 * container. onCreate tags each navigation view with its index in getLayoutId and shows fragment
 * 0; a click parses the tag and calls setIndexFragment. That method hides every non-null fragment
 * and calls showView so the subclass can highlight the chosen item. It then adds the fragment the
 * first time and only shows it on later switches, all in one committed transaction.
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
 * 支持首页，带有底部导航条的Fragment类
 * 
 */
public abstract class BaseMainFragmentActivity extends BaseActivity {

	FragmentManager fm;
	BaseLayoutFragment[] fragments;

	private int[] layoutId;
	/**
	 * Tracks, per fragment index, whether it has been added to the container, so returning to a
	 * tab shows the existing instance instead of adding another.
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
				view.setTag(i + "");
				view.setOnClickListener(layoutOnClickListener);
			}
		}
		if (fragments != null) {
			isAddFragment = new boolean[fragments.length];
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
	 * 设置fragment
	 * 
	 * @return
	 */
	public abstract BaseLayoutFragment[] getFragments();

	/**
	 * 设置控制的id
	 * 
	 * @return
	 */
	public abstract int[] getLayoutId();
	/**
	 * 显示fragment(如果需要用到，必须实现这个方法)
	 * @param i
	 */
	public abstract void showView(int i);

	private void setIndexFragment(int index) {
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		showView(index);
		if (isAddFragment[index]) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.fragment, fragments[index]);
			isAddFragment[index] = true;
			transaction.show(fragments[index]);
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}
	}
}
