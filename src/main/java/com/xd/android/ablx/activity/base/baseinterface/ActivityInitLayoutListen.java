package com.xd.android.ablx.activity.base.baseinterface;

/**
 * init 初使化监听
 * 
 */
public interface ActivityInitLayoutListen {

	/**
	 * 获取要显示的view
	 * @return
	 */
	public int getLayout();
	
	/**
	 * 初使化
	 */
	public void init();
	
}
