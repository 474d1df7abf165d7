package apistub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Each user's notices (common.php?a=notice_list), sent by what happens to the account. */
public final class Notices {
	/** A notice; fields named as the app's NoticeBean reads them. */
	public static final class Notice {
		public int notice_id;
		public String title;
		/** 2 order, 3 binding request, 4-6 account, 7 coupon, 8 points, other system */
		public int notice_type;
		public int is_read;
		public long create_time;
		public Object extra;
	}

	private static final Map<String, List<Notice>> BY_USER = new ConcurrentHashMap<>();

	private Notices() {
	}

	public static synchronized Notice add(String userId, int type, String title, Object extra) {
		Notice n = new Notice();
		n.notice_id = Store.nextId();
		n.notice_type = type;
		n.title = title;
		n.extra = extra;
		n.create_time = System.currentTimeMillis() / 1000;
		BY_USER.computeIfAbsent(userId, k -> new ArrayList<>()).add(n);
		return n;
	}

	/** The user's notices, newest first. */
	public static synchronized List<Notice> of(String userId) {
		List<Notice> out = new ArrayList<>(BY_USER.getOrDefault(userId, new ArrayList<>()));
		out.sort((a, b) -> Integer.compare(b.notice_id, a.notice_id));
		return out;
	}
}
