package apistub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What each account has collected, by type (1 goods, 2 schools, 3 news) and id; shared by the
 * shop, school, news and my-collection endpoints.
 */
public final class Collects {
	private static final Map<String, Set> BY_KEY = new ConcurrentHashMap<>();

	private static final class Set extends LinkedHashSet<String> {
		private static final long serialVersionUID = 1L;
	}

	private Collects() {
	}

	private static Set of(Store.User u, int type) {
		return BY_KEY.computeIfAbsent(u.user_id + "/" + type, k -> new Set());
	}

	/** Adds the id; false when it was collected already. */
	public static synchronized boolean add(Store.User u, int type, String id) {
		return of(u, type).add(id);
	}

	/** Removes the id; false when it was not collected. */
	public static synchronized boolean remove(Store.User u, int type, String id) {
		return of(u, type).remove(id);
	}

	public static synchronized boolean has(Store.User u, int type, String id) {
		return of(u, type).contains(id);
	}

	/** The collected ids of that type, newest first. */
	public static synchronized List<String> ids(Store.User u, int type) {
		List<String> ids = new ArrayList<>(of(u, type));
		Collections.reverse(ids);
		return ids;
	}
}
