package com.xd.httpconntion;

/**
 * 一次请求的结果: 在队列线程经 onConnection 取得, 再交回主线程的 onProcessData 或 onException
 */
abstract class Reply implements Runnable {
	private final ConnectionListener listener;
	private final int action;
	private Object data;
	private Exception error;

	Reply(ConnectionListener listener, int action) {
		this.listener = listener;
		this.action = action;
	}

	/** Sends the command on the calling (queue) thread, then posts the reply to the main thread. */
	void send(Object... params) {
		try {
			// This runs on the calling thread. The exception is kept and delivered on the main
			// thread.
			data = listener.onConnection(action, params);
		} catch (Exception e) {
			error = e;
		}
		// The reply is posted even on failure. wanted decides when it arrives.
		MyApplication.uiHandler.post(this);
	}

	/** Whether the reply is still wanted when it reaches the main thread. */
	abstract boolean wanted();

	@Override
	public void run() {
		// This is checked at delivery. The request itself has already been sent.
		if (!wanted()) {
			return;
		}
		try {
			if (error != null) {
				listener.onException(action, error);
			} else {
				listener.onProcessData(action, data);
			}
		} catch (Exception e) {
			// Errors thrown by onProcessData land here too, so onException may follow a partly
			// processed result.
			listener.onException(action, e);
		}
	}
}
