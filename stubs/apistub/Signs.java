package apistub;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Each user's sign-in days (sign.php): at most one a day, each with the points it gave. */
public final class Signs {
	/** A sign-in; fields named as the app's SignResult reads them. */
	public static final class Sign {
		public int id;
		/** seconds */
		public long create_time;
		public String points;
	}

	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final Map<String, List<Sign>> BY_USER = new ConcurrentHashMap<>();

	private Signs() {
	}

	/** Signs the user in now; null when already signed in today. */
	public static Sign add(String userId, int points) {
		return add(userId, points, System.currentTimeMillis() / 1000);
	}

	/** Signs the user in at that time (seconds); null when already signed in that day. */
	public static synchronized Sign add(String userId, int points, long seconds) {
		List<Sign> list = BY_USER.computeIfAbsent(userId, k -> new ArrayList<>());
		for (Sign s : list) {
			if (day(s.create_time).equals(day(seconds))) {
				return null;
			}
		}
		Sign s = new Sign();
		s.id = Store.nextId();
		s.create_time = seconds;
		s.points = String.valueOf(points);
		list.add(s);
		return s;
	}

	public static synchronized boolean signedToday(String userId) {
		LocalDate today = day(System.currentTimeMillis() / 1000);
		for (Sign s : BY_USER.getOrDefault(userId, new ArrayList<>())) {
			if (day(s.create_time).equals(today)) {
				return true;
			}
		}
		return false;
	}

	/** The user's sign-ins, newest first. */
	public static synchronized List<Sign> of(String userId) {
		List<Sign> out = new ArrayList<>(BY_USER.getOrDefault(userId, new ArrayList<>()));
		out.sort((a, b) -> Long.compare(b.create_time, a.create_time));
		return out;
	}

	private static LocalDate day(long seconds) {
		return java.time.Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
	}
}
