package com.xd.httpconntion;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 页面的请求队列: 请求在后台线程经当前页面的 onConnection 发出, 结果回到主线程的 onProcessData
 */
public class ControllerActivity {
	private static ControllerActivity instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/** The command being sent, seen by the thread that sends it. */
	private final ThreadLocal<RequestResult<?>> command = new ThreadLocal<RequestResult<?>>();
	private ConnectionListener activity;
	private int generation;

	public static synchronized ControllerActivity getInstance() {
		if (instance == null) {
			instance = new ControllerActivity();
		}
		return instance;
	}

	public void setActivity(ConnectionListener activity) {
		this.activity = activity;
	}

	public void addCommand(int action, String url, Map<String, Object> map) {
		addCommand(action, url, map, false, true);
	}

	/**
	 * @param isPost 以 POST 发送, 否则 GET
	 * @param isShow 是否为首次加载 (界面可据此显示等待)
	 */
	public void addCommand(final int action, String url, Map<String, Object> map, boolean isPost, boolean isShow) {
		// The listener is taken now, so a later setActivity does not redirect this reply. With no
		// listener set, the command is ignored.
		final ConnectionListener listener = activity;
		if (listener == null) {
			return;
		}
		final RequestResult<?> request = new RequestResult<Object>(action, url,
				new HashMap<String, Object>(map), isPost ? RequestResult.POST : RequestResult.GET);
		final int sent = generation;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The request is set before sending so that the page's onConnection can read it
				// through getCommand. It is removed afterwards so the next command on this thread
				// never sees it.
				command.set(request);
				try {
					// send passes no params, so onConnection must read the request through
					// getCommand.
					new Reply(listener, action) {
						@Override
						boolean wanted() {
							// Only closeAll drops the reply. There is no check on whether the page
							// is still alive.
							return sent == generation;
						}
					}.send();
				} finally {
					command.remove();
				}
			}
		});
	}

	/** The command being sent, for the page's onConnection. */
	public RequestResult<?> getCommand() {
		// This returns null on any other thread, including the main thread.
		return command.get();
	}

	/**
	 * The current command is done. Nothing is held for it: the command is seen only by the thread
	 * that sends it, while it is sent.
	 */
	public void closeCommand() {
	}

	/** Drops the replies of every command still under way. */
	public void closeAll() {
		// Commands already sent are not cancelled. Only their replies are dropped.
		generation++;
	}
}
