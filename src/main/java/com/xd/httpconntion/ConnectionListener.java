/*
 * The three callbacks of one request, to fetch the data, use the result or handle an error;
 * Controller and ControllerActivity call them through Reply.
 */
package com.xd.httpconntion;

/**
 * 网络请求的回调: onConnection 在后台线程取数据, onProcessData 与 onException 在主线程处理结果
 */
public interface ConnectionListener {
	public Object onConnection(int action, Object... params) throws Exception;

	public void onProcessData(int action, Object data, Object... params) throws Exception;

	public void onException(int action, Exception exception, Object... params);
}
