/*
 * Lets a fragment name its layout resource, then initialise from the inflated view.
 */
package com.xd.android.ablx.activity.base.baseinterface;

import android.view.View;

public interface FragmentInitLayoutListen {
	/**
	 * 获取要显示的view
	 * @return
	 */
	public int getFragmentLayout();
	
	/**
	 * 初使化 
	 */
	public void init(View v);
}
