/*
 * Application subclass that, on start, stores itself in a static field and creates the WeChat and
 * QQ API objects. It keeps a list of pages that exit() closes together. getInstance returns null
 * until onCreate has run.
 */
package com.xd.android.ablx.activity.base;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用: 记住一组页面以便一起关闭
 */
public class MyApplication extends com.xd.httpconntion.MyApplication {
	private static MyApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();
	/** 微信 API, 微信支付经它发出 */
	public IWXAPI wxAPI;
	/** QQ API, QQ 与 QQ 空间分享经它发出 */
	public Tencent mTencent;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		wxAPI = WXAPIFactory.createWXAPI(this, null);
		mTencent = Tencent.createInstance(null, this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭 addActivity 记住的页面 */
	public void exit() {
		for (Activity activity : activities) {
			// Pages that are already finishing are skipped, so none is finished twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
