/*
 * Stand-in for the old WeChat SDK's result callback (com.tencent.mm.sdk.openapi.IWXAPIEventHandler),
 * which is not served.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
