/*
 * Stand-in for the QQ SDK's IUiListener (com.tencent.tauth), which is not served by Maven Central:
 * the callback a QQ share or sign-in reports to.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
