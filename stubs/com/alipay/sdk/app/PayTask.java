/*
 * Stand-in for the Alipay client's payment call (com.alipay.sdk.app.PayTask), which is not served
 * and needs the Alipay app or service. It takes no payment: every call answers that the user left
 * without paying (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Pays the order described by orderInfo; blocks, so call it off the main thread. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Same reply for any orderInfo; no payment screen opens.
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
