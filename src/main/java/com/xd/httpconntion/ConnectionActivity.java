/*
 * Base activity whose subclasses must handle request results in success and failure.
 */
package com.xd.httpconntion;

import android.support.v4.app.FragmentActivity;

/**
 * 可联网的页面: 请求结果交给 success, 出错交给 failure
 */
public abstract class ConnectionActivity extends FragmentActivity {

	public abstract void success(int action, Object data);

	public abstract void failure(int action, Object exception);
}
