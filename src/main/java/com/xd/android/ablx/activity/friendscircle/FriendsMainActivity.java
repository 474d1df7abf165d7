/*
 * Hosts a two-page pager with a PhoneRegisterFragment and an EmallRegisterFragment, built by the
 * base pager activity from getFragments, getLayoutId and getViewPager. No network replies are
 * handled, and init does nothing here.
 */
package com.xd.android.ablx.activity.friendscircle;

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
 * 标题：FriendsMainActivity.java
 * </p>
 * <p>
 * 功能：圈子
 * </p>
 */
public class FriendsMainActivity extends BasePagerFragmentActivity{
	/**
	 * Indicator views, one per page, toggled by showView.
	 */
	private static final int[] VID={R.id.fragment_view_one,R.id.fragment_view_two};

	@Override
	public int getLayout() {
		return R.layout.activity_friends_mian;
	}

	@Override
	public void init() {
		
	}

	@Override
	public void success(int action, Object data) {
		
	}

	@Override
	public void failure(int action, Object exception) {
		
	}
	
	@Override
	public int[] getLayoutId() {
		return new int[]{R.id.fragment_one,R.id.fragment_two};
	}

	@Override
	public ViewPager getViewPager() {
		return (ViewPager) findViewById(R.id.vp);
	}

	@Override
	public BaseLayoutFragment[] getFragments() {
		// New fragment instances are created on each call.
		return new BaseLayoutFragment[]{new PhoneRegisterFragment("phonef"),new EmallRegisterFragment("emaillf")};
	}

	@Override
	public void showView(int position) {
		// Shows the indicator at position and hides the other with INVISIBLE, so both keep their
		// layout space. For position 1, view one is hidden and view two shown; an out-of-range
		// position hides both.
		for(int i=0;i<VID.length;i++){
			View view=ViewUtils.getView(instance, VID[i]);
			if(i==position){
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
