package com.xd.httpconntion;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * fragment 的请求队列: 请求在后台线程经 fragment 的 onConnection 发出, 结果回到主线程
 */
public class Controller {
	private static Controller instance;
	/**
	 * A single worker thread means commands are sent one at a time, in the order they were added.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private int generation;

	public static synchronized Controller getInstance() {
		if (instance == null) {
			instance = new Controller();
		}
		return instance;
	}

	public void addCommand(BaseFragment fragment, int action, String url, Map<String, Object> map) {
		addCommand(fragment, action, url, map, false, true);
	}

	public void addCommand(final BaseFragment fragment, final int action, String url, Map<String, Object> map,
			boolean isPost, boolean isShow) {
		// The map is copied, so later edits by the caller do not change the request. A null map
		// throws NullPointerException on the caller's thread.
		final RequestResult<?> request = new RequestResult<Object>(action, url,
				new HashMap<String, Object>(map), isPost ? RequestResult.POST : RequestResult.GET);
		// If closeAll runs after this point, the reply is dropped when it arrives.
		final int sent = generation;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				new Reply(fragment, action) {
					@Override
					boolean wanted() {
						// A reply is also dropped once the fragment is no longer added.
						return sent == generation && fragment.isAdded();
					}
				}.send(request);
			}
		});
	}

	/**
	 * The fragment's command is done. Nothing is held per command: replies reach a fragment only
	 * while it is added.
	 */
	public void closeCommand(String tag) {
	}

	public void closeAll() {
		generation++;
	}
}
