/*
 * Receives the WeChat payment result, posts a WechatPayEvent on the default EventBus and closes at
 * once.
 */
package com.xd.android.ablx.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.xd.android.ablx.activity.base.MyApplication;
import com.xd.android.ablx.bean.WechatPayEvent;
import com.ypy.eventbus.EventBus;

/**
 * 微信支付结果: 微信把结果交到这里, 通知等待中的页面 (WechatPayEvent)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getApplication()).wxAPI.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// The event carries nothing from resp, so receivers learn that a payment finished but not
		// its result code.
		EventBus.getDefault().post(new WechatPayEvent());
	}
}
