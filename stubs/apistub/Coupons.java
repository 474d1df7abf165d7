package apistub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each user's coupons (user.php?a=mybonus); a new user gets a few on first look. State 1 unused,
 * 2 used, 3 expired (not used and past its end date).
 */
public final class Coupons {
	/** A coupon; fields named as the app's CouponBean reads them. */
	public static final class Coupon {
		public int bonus_id;
		public String type_name;
		public double type_money;
		public double min_goods_amount;
		/** seconds */
		public long use_start_date;
		public long use_end_date;
		transient boolean used;
	}

	private static final long DAY = 24 * 3600;
	private static final Map<String, List<Coupon>> BY_USER = new ConcurrentHashMap<>();

	private Coupons() {
	}

	/** The user's coupons, seeded on the first call. */
	public static synchronized List<Coupon> of(String userId) {
		List<Coupon> list = BY_USER.get(userId);
		if (list == null) {
			list = new ArrayList<>();
			long now = System.currentTimeMillis() / 1000;
			list.add(coupon("新人优惠券", 10, 100, now - DAY, now + 30 * DAY, false));
			list.add(coupon("满200减30", 30, 200, now - DAY, now + 60 * DAY, false));
			list.add(coupon("满50减5", 5, 50, now - 20 * DAY, now + 10 * DAY, true));
			list.add(coupon("春季优惠券", 20, 100, now - 60 * DAY, now - 10 * DAY, false));
			list.add(coupon("无门槛券", 5, 0, now - 40 * DAY, now - 5 * DAY, false));
			BY_USER.put(userId, list);
			Notices.add(userId, 7, "您获得了" + list.size() + "张优惠券", null);
		}
		return list;
	}

	private static Coupon coupon(String name, double money, double min, long start, long end, boolean used) {
		Coupon c = new Coupon();
		c.bonus_id = Store.nextId();
		c.type_name = name;
		c.type_money = money;
		c.min_goods_amount = min;
		c.use_start_date = start;
		c.use_end_date = end;
		c.used = used;
		return c;
	}

	public static int state(Coupon c) {
		if (c.used) {
			return 2;
		}
		return c.use_end_date < System.currentTimeMillis() / 1000 ? 3 : 1;
	}

	/** The user's coupon of that id, or null. */
	public static synchronized Coupon get(String userId, int id) {
		for (Coupon c : of(userId)) {
			if (c.bonus_id == id) {
				return c;
			}
		}
		return null;
	}

	/** Marks an unused coupon used (an order took it); false when it cannot be used. */
	public static synchronized boolean use(String userId, int id) {
		Coupon c = get(userId, id);
		if (c == null || state(c) != 1) {
			return false;
		}
		c.used = true;
		return true;
	}

	public static synchronized boolean delete(String userId, int id) {
		return of(userId).remove(get(userId, id));
	}
}
