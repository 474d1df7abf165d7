/*
 * Stand-in for the old WeChat SDK's response (com.tencent.mm.sdk.modelbase.BaseResp), which is not
 * served: what WeChat hands back to the app's WXPayEntryActivity.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/** 0 paid, -1 failed, -2 cancelled by the user. */
	public int errCode;
	public String errStr;
}
