/*
 * Registers the home-screen routes with ApiServer, answered from the catalogue data and in-memory
 * state: init gives fixed start-up values with empty payment keys and sets the user's sign flag,
 * home gives the banners, hot news newest first without its text, and hot goods, shop.php and
 * ad.php give HTML pages, and knowledgelist.do pages the banners. sign.php?a=add refuses a second
 * sign-in on the same day in the server's time zone, and otherwise puts the new one first in
 * SIGNS, which signs() hands to other routes.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home screen: start-up data (common.php?a=init), the home feed (common.php?a=home), the shop page
 * (shop.php, HTML), the banners' pages (ad.php, HTML) and the daily sign-in (sign.php?a=add).
 */
final class HomeApi {
	/** Prefix of the shop page's links that the app opens as its own screens. */
	static final String APP_LINK = "startdian://iaboard.com/?";
	/** Points a sign-in earns. */
	static final String SIGN_POINTS = "5";
	private static final Map<String, List<Map<String, Object>>> SIGNS = new ConcurrentHashMap<>();

	private HomeApi() {
	}

	static void register() {
		ApiServer.route("common.php", "init", req -> {
			Store.User u = req.user();
			u.sign = signedToday(u) ? 1 : 0;
			Map<String, Object> init = new LinkedHashMap<>();
			init.put("account_bind_num", 0);
			Map<String, Object> alipay = new LinkedHashMap<>();
			for (String key : new String[] {"notify_url", "partner", "private_key", "private_key_android", "seller_email"}) {
				alipay.put(key, "");
			}
			init.put("alipay", alipay);
			init.put("android_download_url", "");
			init.put("android_version", "1.0");
			init.put("new_dynamic", 0);
			init.put("new_message", 0);
			init.put("new_official_message", 0);
			init.put("tags", new String[] {"user"});
			return init;
		});
		ApiServer.route("common.php", "home", req -> {
			Map<String, Object> home = new LinkedHashMap<>();
			home.put("ad_list", withUrls(Store.data("banners"), "thumb", "url"));
			List<JsonObject> hot = new ArrayList<>();
			for (JsonObject n : withUrls(Store.data("news"), "thumb")) {
				if (n.has("is_hot") && n.get("is_hot").getAsInt() == 1) {
					n.remove("content");
					hot.add(n);
				}
			}
			hot.sort((a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
			home.put("hot_list", hot);
			List<JsonObject> like = new ArrayList<>();
			for (JsonObject g : withUrls(Store.data("goods"), "goods_thumb", "goods_img")) {
				if (g.has("is_hot") && g.get("is_hot").getAsInt() == 1) {
					like.add(g);
				}
			}
			home.put("like_list", like);
			return home;
		});
		ApiServer.route("shop.php", "", req -> new ApiServer.Raw("text/html; charset=utf-8", shopPage()));
		// The demo list screen's rows: the banners as id, title and picture, paged.
		ApiServer.route("knowledgelist.do", "", req -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JsonObject b : withUrls(Store.data("banners"), "thumb")) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("id", b.get("ad_id").getAsInt());
				row.put("title", b.get("ad_name").getAsString());
				row.put("img_url", b.get("thumb").getAsString());
				rows.add(row);
			}
			return Store.page(rows, req);
		});
		ApiServer.route("ad.php", "", req -> {
			for (JsonObject b : withUrls(Store.data("banners"), "thumb")) {
				if (b.get("ad_id").getAsString().equals(req.param("ad_id"))) {
					return new ApiServer.Raw("text/html; charset=utf-8", "<html><body><h3>" + b.get("ad_name").getAsString()
							+ "</h3><img src=\"" + b.get("thumb").getAsString() + "\"/></body></html>");
				}
			}
			throw new ApiError("广告不存在");
		});
		ApiServer.route("sign.php", "add", req -> {
			Store.User u = req.user();
			synchronized (u) {
				if (signedToday(u)) {
					u.sign = 1;
					throw new ApiError("今日已签到");
				}
				Map<String, Object> sign = new LinkedHashMap<>();
				sign.put("id", Store.nextId());
				sign.put("create_time", System.currentTimeMillis() / 1000);
				sign.put("points", SIGN_POINTS);
				SIGNS.computeIfAbsent(u.user_id, k -> new ArrayList<>()).add(0, sign);
				u.sign = 1;
				return sign;
			}
		});
	}

	/** The user's sign-ins, newest first (id, create_time in seconds, points). */
	static List<Map<String, Object>> signs(Store.User u) {
		return SIGNS.getOrDefault(u.user_id, new ArrayList<>());
	}

	private static boolean signedToday(Store.User u) {
		LocalDate today = LocalDate.now();
		for (Map<String, Object> s : signs(u)) {
			long at = (Long) s.get("create_time");
			if (LocalDate.ofInstant(java.time.Instant.ofEpochSecond(at), ZoneId.systemDefault()).equals(today)) {
				return true;
			}
		}
		return false;
	}

	/** Copies of the catalogue's items with the named "/..." paths made full addresses. */
	static List<JsonObject> withUrls(JsonArray items, String... fields) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : items) {
			out.add(Store.withUrls(e.getAsJsonObject(), fields));
		}
		return out;
	}

	/**
	 * The shop page: the goods by category with links the app opens natively (_type 1 goods list by
	 * category cid, 2 goods detail gid, 3 smart choice, 4 school list, 6 all categories, 7 cart).
	 */
	private static String shopPage() {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
		html.append("<p><a href=\"").append(APP_LINK).append("_type=6\">全部分类</a> | <a href=\"").append(APP_LINK)
				.append("_type=4\">院校库</a> | <a href=\"").append(APP_LINK).append("_type=3\">智能选校</a> | <a href=\"")
				.append(APP_LINK).append("_type=7\">购物车</a></p>");
		String[][] types = {{"1", "出国留学"}, {"7", "移民代办"}, {"12", "海外生活"}};
		List<JsonObject> goods = withUrls(Store.data("goods"), "goods_thumb");
		for (String[] t : types) {
			html.append("<h3><a href=\"").append(APP_LINK).append("_type=1&cid=").append(t[0]).append("\">").append(t[1])
					.append("</a></h3><ul>");
			for (JsonObject g : goods) {
				if (g.get("type").getAsString().equals(t[0])) {
					html.append("<li><a href=\"").append(APP_LINK).append("_type=2&gid=").append(g.get("goods_id").getAsInt())
							.append("\"><img src=\"").append(g.get("goods_thumb").getAsString()).append("\"/>")
							.append(g.get("goods_name").getAsString()).append(" ￥").append(g.get("shop_price").getAsString())
							.append("</a></li>");
				}
			}
			html.append("</ul>");
		}
		return html.append("</body></html>").toString();
	}
}
