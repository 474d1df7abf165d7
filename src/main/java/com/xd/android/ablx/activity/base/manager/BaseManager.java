/*
 * Holds a context and root view for subclasses and calls their init hook from the constructor,
 * before any subclass field initializers have run.
 */
package com.xd.android.ablx.activity.base.manager;

import android.content.Context;
import android.view.View;

public abstract class BaseManager {
	public Context context;
	public View v;
	public BaseManager(Context context, View view){
		this.context=context;
		this.v=view;
		init(view);
	}
	
	/**
	 * 初始化
	 */
	protected abstract void init(View view);
}
