/*
 * Demo pager screen that marks the current page in a row of three text labels. showView colours
 * the label at the given position red and colours the others black. The layout and ViewPager are
 * handed to BasePagerFragmentActivity.
 */
package com.xd.android.ablx.demo;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BasePagerFragmentActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;

public class MainActivity extends BasePagerFragmentActivity {
	/**
	 * Label ids in page order, so index i in this array matches page position i in showView.
	 */
	private int[] layoutId =  new int[]{R.id.fragment_one,R.id.fragment_two,R.id.fragment_three};
	@Override
	public void success(int action, Object data) {

	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public int getLayout() {
		return R.layout.activity_main_pager;
	}

	@Override
	public ViewPager getViewPager() {
		return (ViewPager) findViewById(R.id.vp);
	}

	@Override
	public void init() {
		setTitle("自定义的page fragment的界面");
	}

	@Override
	public BaseLayoutFragment[] getFragments() {
		return null;
	}

	@Override
	protected void onLButtonClick() {
		super.onLButtonClick();
	}

	@Override
	public void showView(int position) {
		// Every label is repainted each time, so the one picked before goes back to black. For
		// example, position 1 turns fragment_two red, and a position outside 0 to 2 leaves all
		// three black.
		for(int index = 0;index<layoutId.length;index++){
			TextView textView = (TextView) findViewById(layoutId[index]);
			if(position ==index){
				textView.setTextColor(getResources().getColor(R.color.m_red));
			}else{
				textView.setTextColor(getResources().getColor(R.color.m_black));
			}
		}
	}

	@Override
	public int[] getLayoutId() {
		return null;
	}
}
