package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The stand-in's memory: accounts, tokens, verification codes and the catalogue data files. */
public final class Store {
	/** An account; its fields are named as the app's UserResult reads them. */
	public static final class User {
		public String user_id;
		public String user_name;
		public String access_token;
		// unset text fields answer as empty text, which the profile reads as not filled in; the
		// nickname stays null, which the side panel reads as not set
		public String mobile_phone = "";
		public String email = "";
		public String real_name = "";
		public String sex;
		public String us_nec;
		public String schools = "";
		public String qq = "";
		public String address = "";
		public String avatar;
		public int sign;
		transient String password;
	}

	private static final AtomicInteger IDS = new AtomicInteger(1000);
	private static final Map<String, User> BY_ACCOUNT = new ConcurrentHashMap<>();
	private static final Map<String, User> BY_TOKEN = new ConcurrentHashMap<>();
	private static final Map<String, String> CODES = new ConcurrentHashMap<>();
	private static final Map<String, JsonArray> DATA = new ConcurrentHashMap<>();

	private Store() {
	}

	public static int nextId() {
		return IDS.incrementAndGet();
	}

	/** Creates an account under its phone or e-mail; null when that account is taken. */
	public static synchronized User addUser(String account, String password) {
		if (BY_ACCOUNT.containsKey(account)) {
			return null;
		}
		User u = new User();
		u.user_id = String.valueOf(nextId());
		u.user_name = account;
		if (account.contains("@")) {
			u.email = account;
		} else {
			u.mobile_phone = account;
		}
		u.password = password;
		u.avatar = ApiServer.url() + "/img/avatar_" + u.user_id + ".png";
		// 0: not told yet (the app reads 1 男, 2 女 and shows others as 未知)
		u.sex = "0";
		BY_ACCOUNT.put(account, u);
		return u;
	}

	public static User byAccount(String account) {
		return account == null ? null : BY_ACCOUNT.get(account);
	}

	public static User byToken(String token) {
		return token == null ? null : BY_TOKEN.get(token);
	}

	/** Gives the account a new token; the old one stops working. */
	public static synchronized String newToken(User u) {
		if (u.access_token != null) {
			BY_TOKEN.remove(u.access_token);
		}
		u.access_token = UUID.randomUUID().toString().replace("-", "");
		BY_TOKEN.put(u.access_token, u);
		return u.access_token;
	}

	public static boolean checkPassword(User u, String password) {
		return u.password != null && u.password.equals(password);
	}

	public static void setPassword(User u, String password) {
		u.password = password;
	}

	/** Makes a six-digit code for a phone or e-mail and prints it, as an SMS gateway would send it. */
	public static String sendCode(String to) {
		String code = String.format("%06d", (int) (Math.random() * 1000000));
		CODES.put(to, code);
		System.out.println("[api-stub] verification code for " + to + ": " + code);
		return code;
	}

	/** The code last sent to that phone or e-mail (what its owner would read). */
	public static String codeFor(String to) {
		return CODES.get(to);
	}

	/** True once when the code matches the last one sent there. */
	public static boolean useCode(String to, String code) {
		if (to != null && code != null && code.equals(CODES.get(to))) {
			CODES.remove(to);
			return true;
		}
		return false;
	}

	/** A catalogue file data/NAME.json, read once. */
	public static JsonArray data(String name) {
		return DATA.computeIfAbsent(name, n -> {
			try (InputStream in = Store.class.getResourceAsStream("data/" + n + ".json")) {
				return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
			} catch (Exception e) {
				throw new IllegalStateException("data/" + n + ".json", e);
			}
		});
	}

	/** A copy of a catalogue item with the named "/..." paths made full addresses. */
	public static JsonObject withUrls(JsonObject item, String... fields) {
		JsonObject c = item.deepCopy();
		for (String f : fields) {
			if (c.has(f) && c.get(f).getAsString().startsWith("/")) {
				c.addProperty(f, ApiServer.url() + c.get(f).getAsString());
			}
		}
		return c;
	}

	/** One page of a list: page counts from 1, page_num rows a page (10 when not sent). */
	public static <T> List<T> page(List<T> all, Req req) {
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("page_num", 10));
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
