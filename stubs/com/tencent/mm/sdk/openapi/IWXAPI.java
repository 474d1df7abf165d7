/*
 * Stand-in for the old WeChat SDK's API object (com.tencent.mm.sdk.openapi.IWXAPI), which is not
 * served: the calls the app makes on it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	/** Hands the payment to WeChat; its result comes back to the app's wxapi.WXPayEntryActivity. */
	boolean sendReq(PayReq req);

	/** Hands a share to WeChat; false when WeChat cannot take it (it is not installed here). */
	boolean sendReq(SendMessageToWX.Req req);

	/** Reads WeChat's result from the intent that started WXPayEntryActivity and passes it on. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
