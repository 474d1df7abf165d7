/*
 * Hosts a two-page registration pager with a PhoneRegisterFragment and an EmallRegisterFragment,
 * built by the base pager activity from getFragments, getLayoutId and getViewPager. showView marks
 * the current page, and no network replies are handled here.
 */
package com.xd.android.ablx.activity.login;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BasePagerFragmentActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.login.fragment.EmallRegisterFragment;
import com.xd.android.ablx.activity.login.fragment.PhoneRegisterFragment;
import com.xd.android.ablx.utlis.ViewUtils;

/**
 * <p>
 * 标题：RegisterActivity.java
 * </p>
 * <p>
 * 功能：注册
 * </p>
 */
public class RegisterActivity extends BasePagerFragmentActivity{
	/**
	 * Indicator views, one per page, in the same order as the fragments.
	 */
	private static final int[] VID={R.id.fragment_view_one,R.id.fragment_view_two};
	
	@Override
	public int getLayout() {
		return R.layout.register_activity;
	}

	@Override
	public void init() {
		setTitle("注册");
		setLeftImage();
	}

	@Override
	public BaseLayoutFragment[] getFragments() {
		return new BaseLayoutFragment[]{new PhoneRegisterFragment("phonef"),new EmallRegisterFragment("emaillf")};
	}

	@Override
	public int[] getLayoutId() {
		return new int[]{R.id.fragment_one,R.id.fragment_two};
	}

	@Override
	public void showView(int index) {
		// Shows the indicator at index and hides the other with INVISIBLE, so both keep their
		// layout space. For index 0, view one is shown and view two hidden; an index outside 0..1
		// hides both.
		for(int i=0;i<VID.length;i++){
			View view=ViewUtils.getView(instance, VID[i]);
			if(i==index){
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void success(int action, Object data) {
		
	}

	@Override
	public void failure(int action, Object exception) {
		
	}

	@Override
	public ViewPager getViewPager() {
		return (ViewPager) findViewById(R.id.vp);
	}
}
