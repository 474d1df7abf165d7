package apistub;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The users' collections, keyed by user, type (1 goods, 2 school, 3 news) and id. */
public final class Collects {
	private static final Map<String, Set<String>> BY_USER = new ConcurrentHashMap<>();

	private Collects() {
	}

	private static Set<String> of(String userId) {
		return BY_USER.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
	}

	public static boolean has(String userId, int type, String id) {
		return of(userId).contains(type + ":" + id);
	}

	public static void add(String userId, int type, String id) {
		of(userId).add(type + ":" + id);
	}

	public static void remove(String userId, int type, String id) {
		of(userId).remove(type + ":" + id);
	}
}
