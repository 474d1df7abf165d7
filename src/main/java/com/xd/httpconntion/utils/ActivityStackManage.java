/*
 * Singleton stack of opened activities, so that all of them can be finished together.
 */
package com.xd.httpconntion.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开过的页面, 用于一次关闭全部
 */
public class ActivityStackManage {
	private static ActivityStackManage instance;
	private final Stack<Activity> stack = new Stack<Activity>();

	public static synchronized ActivityStackManage getInstance() {
		if (instance == null) {
			instance = new ActivityStackManage();
		}
		return instance;
	}

	public void push(Activity activity) {
		stack.push(activity);
	}

	/** Finishes every page still open and forgets them. */
	public void cleanActivity() {
		while (!stack.isEmpty()) {
			Activity activity = stack.pop();
			// Pages already finishing are skipped, but every page is popped either way, so the
			// stack ends empty.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
