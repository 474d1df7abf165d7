package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Schools (list, filter, detail, compare, the pages of the detail's web tabs), the smart choice
 * (filter options, school and immigration requests) and news (list, detail); data/schools.json,
 * data/smart.json and data/news.json hold the catalogue. See ApiServer.
 */
final class SchoolApi {
	/** Collect types the app sends: 2 a school, 3 a news article. */
	static final int SCHOOL = 2, NEWS = 3;
	/** Filter keys of the list and the school field each one reads. */
	private static final String[][] FILTERS = { { "country_id", "country" }, { "level_id", "levels" },
			{ "cat_id", "levels" }, { "major_id", "majors" }, { "lan_id", "lan" }, { "tuition_id", "tuition" },
			{ "scholarship_id", "scholarship" }, { "rank_id", "rank" } };
	/** The news categories with a tab of their own; cat_id -1 asks for the others. */
	private static final List<Integer> NEWS_TABS = List.of(51, 64, 95, 124);
	/** The smart choice requests sent, by user id (what staff would call back on). */
	static final Map<String, List<Map<String, String>>> REQUESTS = new java.util.concurrent.ConcurrentHashMap<>();

	private SchoolApi() {
	}

	static void register() {
		ApiServer.route("school.php", "list", SchoolApi::list);
		ApiServer.route("school.php", "filter", req -> filter());
		ApiServer.route("school.php", "detail", SchoolApi::detail);
		ApiServer.route("school.php", "compare", SchoolApi::compare);
		ApiServer.route("school.php", "page", SchoolApi::page);
		ApiServer.route("smart.php", "filter", req -> smartFilter());
		ApiServer.route("smart.php", "school", SchoolApi::smartSchool);
		ApiServer.route("smart.php", "immigration", SchoolApi::immigration);
		ApiServer.route("news.php", "list", SchoolApi::newsList);
		ApiServer.route("news.php", "detail", SchoolApi::newsDetail);
		ApiServer.route("news.php", "page", SchoolApi::newsPage);
	}

	private static List<JsonObject> schools() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Store.data("schools")) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonObject school(String id) throws ApiError {
		for (JsonObject s : schools()) {
			if (s.get("school_id").getAsString().equals(id)) {
				return s;
			}
		}
		throw new ApiError("学校不存在");
	}

	/** True when the school's field (one {id,name} or a list of them) holds the id. */
	private static boolean has(JsonObject s, String field, String id) {
		JsonElement v = s.get(field);
		JsonArray all = v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
		if (!v.isJsonArray()) {
			all.add(v);
		}
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** The full address of a picture the data names by its path ("/img/..."). */
	private static String img(String path) {
		return ApiServer.url() + path;
	}

	/** A school as the list (SchoolResult) reads it. */
	private static Map<String, Object> brief(JsonObject s) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("school_id", s.get("school_id").getAsInt());
		m.put("name", s.get("name").getAsString());
		m.put("name_en", s.get("name_en").getAsString());
		m.put("icon", img(s.get("icon").getAsString()));
		m.put("thumb", img(s.get("thumb").getAsString()));
		m.put("bgph", s.get("bgph").getAsInt());
		m.put("sjph", s.get("sjph").getAsInt());
		return m;
	}

	/** Schools of the chosen filters whose names hold the keyword, by world rank, one page. */
	private static Object list(Req req) {
		String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase();
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject s : schools()) {
			boolean ok = keyword.isEmpty() || s.get("name").getAsString().toLowerCase().contains(keyword)
					|| s.get("name_en").getAsString().toLowerCase().contains(keyword);
			for (String[] f : FILTERS) {
				String v = req.param(f[0]);
				ok &= v == null || v.isEmpty() || v.equals("0") || has(s, f[1], v);
			}
			if (ok) {
				found.add(s);
			}
		}
		found.sort(Comparator.comparingInt(s -> s.get("sjph").getAsInt()));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (JsonObject s : Store.page(found, req)) {
			rows.add(brief(s));
		}
		return Map.of("list", rows);
	}

	/** The filter choices: every value the catalogue's schools have, by id (SchoolListFiterResult). */
	private static Object filter() {
		String[][] keys = { { "country", "country" }, { "level", "levels" }, { "major", "majors" },
				{ "lan", "lan" }, { "tuition", "tuition" }, { "scholarship", "scholarship" }, { "rank", "rank" } };
		Map<String, Object> out = new LinkedHashMap<>();
		for (String[] k : keys) {
			TreeMap<Integer, String> values = new TreeMap<>();
			for (JsonObject s : schools()) {
				JsonElement v = s.get(k[1]);
				for (JsonElement e : v.isJsonArray() ? v.getAsJsonArray() : single(v)) {
					JsonObject o = e.getAsJsonObject();
					values.put(o.get("id").getAsInt(), o.get("name").getAsString());
				}
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map.Entry<Integer, String> e : values.entrySet()) {
				Map<String, Object> row = new LinkedHashMap<>();
				// the bean names them rank/rank_name, the others X_id/X_name
				row.put(k[0].equals("rank") ? "rank" : k[0] + "_id", e.getKey());
				row.put(k[0] + "_name", e.getValue());
				rows.add(row);
			}
			out.put(k[0], rows);
		}
		return out;
	}

	private static JsonArray single(JsonElement v) {
		JsonArray a = new JsonArray();
		a.add(v);
		return a;
	}

	private static String names(JsonObject s, String field) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : s.getAsJsonArray(field)) {
			out.add(e.getAsJsonObject().get("name").getAsString());
		}
		return String.join("、", out);
	}

	/** The school's detail (SchoolInfoResult) with the user's collect state and its web tabs. */
	private static Object detail(Req req) throws ApiError {
		Store.User u = req.user();
		JsonObject s = school(req.need("school_id", "缺少学校"));
		Map<String, Object> m = brief(s);
		for (String f : new String[] { "city", "province", "years", "cost", "sta", "enrollment", "url" }) {
			m.put(f, s.get(f).getAsString());
		}
		m.put("country_name", s.getAsJsonObject("country").get("name").getAsString());
		String page = ApiServer.url() + "/api/school.php?a=page&school_id=" + s.get("school_id").getAsString() + "&part=";
		m.put("detail_url", page + "detail");
		m.put("speset_url", page + "major");
		m.put("require_url", page + "require");
		m.put("answer_url", page + "answer");
		m.put("is_collect", Collects.has(u, SCHOOL, s.get("school_id").getAsString()) ? 1 : 0);
		return m;
	}

	/** One web tab of a school's detail, as HTML made from its data. */
	private static Object page(Req req) throws ApiError {
		JsonObject s = school(req.need("school_id", "缺少学校"));
		String part = req.param("part") == null ? "detail" : req.param("part");
		String body;
		if (part.equals("major")) {
			body = "<h3>专业设置</h3><p>" + names(s, "majors") + "</p><p>学历：" + names(s, "levels") + "</p>";
		} else if (part.equals("require")) {
			body = "<h3>申请要求</h3><p>" + s.get("enrollment").getAsString() + "</p>";
		} else if (part.equals("answer")) {
			body = "<h3>你问我答</h3><p>问：学费多少？</p><p>答：" + s.get("cost").getAsString() + "</p>";
		} else {
			body = "<h3>学校介绍</h3><p>" + s.get("intro").getAsString() + "</p>";
		}
		return new ApiServer.Raw("text/html; charset=utf-8",
				"<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
	}

	/** The chosen schools ("id|id") side by side (SchoolPkResult), in the order sent. */
	private static Object compare(Req req) throws ApiError {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : req.need("school_ids", "请选择对比的学校").split("\\|")) {
			JsonObject s = school(id.trim());
			Map<String, Object> m = brief(s);
			m.put("country_name", s.getAsJsonObject("country").get("name").getAsString());
			for (String f : new String[] { "city", "province", "rnumber", "years", "schools_type" }) {
				m.put(f, s.get(f).getAsString());
			}
			List<String> levels = new ArrayList<>();
			for (JsonElement e : s.getAsJsonArray("levels")) {
				levels.add(e.getAsJsonObject().get("name").getAsString());
			}
			m.put("level", levels);
			out.add(m);
		}
		if (out.size() < 2) {
			throw new ApiError("请选择两所学校对比");
		}
		return out;
	}

	/** The option lists of both smart forms (NoopsycheFirterBean). */
	private static Object smartFilter() {
		Map<String, Object> liuxue = new LinkedHashMap<>();
		Map<String, Object> yiming = new LinkedHashMap<>();
		for (JsonElement e : Store.data("smart")) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("options")) {
				(o.get("group").getAsString().equals("yiming") ? yiming : liuxue).put(o.get("key").getAsString(), o.get("options"));
			}
		}
		Map<String, String> countries = new TreeMap<>();
		Map<String, String> degrees = new TreeMap<>();
		for (JsonObject s : schools()) {
			JsonObject c = s.getAsJsonObject("country");
			countries.put(String.format("%03d", c.get("id").getAsInt()), c.get("name").getAsString());
			for (JsonElement l : s.getAsJsonArray("levels")) {
				degrees.put(String.format("%03d", l.getAsJsonObject().get("id").getAsInt()), l.getAsJsonObject().get("name").getAsString());
			}
		}
		liuxue.put("intention_country", countries.values());
		liuxue.put("want_degree", degrees.values());
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("yiming", yiming);
		out.put("liuxue", liuxue);
		return out;
	}

	/** The leading number of an option such as "雅思6.5" or "3.0"; 0 when there is none. */
	private static double number(String s) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(s == null ? "" : s);
		return m.find() ? Double.parseDouble(m.group()) : 0;
	}

	private static boolean any(String v) {
		return v == null || v.isEmpty() || v.equals("不限");
	}

	private static void keep(Store.User u, String kind, Req req) throws ApiError {
		req.need("real_name", "请填写姓名");
		if (!req.need("mobile", "请填写手机号").matches("1\\d{10}")) {
			throw new ApiError("手机号格式不正确");
		}
		Map<String, String> r = new LinkedHashMap<>(req.params);
		r.remove("access_token");
		r.put("kind", kind);
		REQUESTS.computeIfAbsent(u.user_id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(r);
	}

	/**
	 * A study request: kept for the call-back, and answered with the schools of the wished country
	 * and degree whose GPA and language requirements the entered scores meet, by world rank.
	 */
	private static Object smartSchool(Req req) throws ApiError {
		Store.User u = req.user();
		keep(u, "school", req);
		double gpa = number(req.param("gpa"));
		double lan = number(req.param("forecast_results"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject s : schools()) {
			boolean ok = any(req.param("intention_country"))
					|| s.getAsJsonObject("country").get("name").getAsString().equals(req.param("intention_country"));
			ok &= any(req.param("want_degree")) || names(s, "levels").contains(req.param("want_degree"));
			ok &= any(req.param("gpa")) || s.get("gpa").getAsDouble() <= gpa;
			ok &= any(req.param("forecast_results")) || s.get("ielts").getAsDouble() <= lan;
			if (ok) {
				found.add(s);
			}
		}
		found.sort(Comparator.comparingInt(s -> s.get("sjph").getAsInt()));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (JsonObject s : found) {
			rows.add(brief(s));
		}
		return Map.of("list", rows);
	}

	/** An immigration request: kept, and answered with the programmes of its purpose, budget and country. */
	private static Object immigration(Req req) throws ApiError {
		Store.User u = req.user();
		keep(u, "immigration", req);
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : Store.data("smart")) {
			JsonObject p = e.getAsJsonObject();
			if (!p.has("programme")) {
				continue;
			}
			boolean ok = any(req.param("immigration_purpose")) || p.get("purpose").getAsString().equals(req.param("immigration_purpose"));
			ok &= any(req.param("immigration_budget")) || p.get("budget").getAsString().equals(req.param("immigration_budget"));
			ok &= any(req.param("intention_country")) || p.get("country").getAsString().equals(req.param("intention_country"));
			if (ok) {
				found.add(p);
			}
		}
		return Map.of("list", found);
	}

	private static List<JsonObject> news() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Store.data("news")) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** An article as the list (HotDetaiResult) reads it. */
	private static Map<String, Object> article(JsonObject n) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("article_id", n.get("article_id").getAsInt());
		m.put("title", n.get("title").getAsString());
		m.put("description", n.get("description").getAsString());
		m.put("thumb", img(n.get("thumb").getAsString()));
		m.put("add_time", n.get("add_time").getAsLong());
		return m;
	}

	/** News of the tab's category (-1: those of no tab) whose title holds the keyword, newest first, one page. */
	private static Object newsList(Req req) {
		String cat = req.param("cat_id");
		String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim();
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject n : news()) {
			int c = n.get("cat_id").getAsInt();
			boolean ok = cat == null || cat.isEmpty() || (cat.equals("-1") ? !NEWS_TABS.contains(c) : cat.equals(String.valueOf(c)));
			ok &= keyword.isEmpty() || n.get("title").getAsString().contains(keyword)
					|| n.get("description").getAsString().contains(keyword);
			if (ok) {
				found.add(n);
			}
		}
		found.sort(Comparator.comparingLong((JsonObject n) -> n.get("add_time").getAsLong()).reversed());
		List<Map<String, Object>> rows = new ArrayList<>();
		for (JsonObject n : Store.page(found, req)) {
			rows.add(article(n));
		}
		return Map.of("list", rows);
	}

	/** The article with its text, share address, related goods and the user's collect state. */
	private static Object newsDetail(Req req) throws ApiError {
		Store.User u = req.user();
		String id = req.need("article_id", "缺少文章");
		for (JsonObject n : news()) {
			if (n.get("article_id").getAsString().equals(id)) {
				Map<String, Object> m = article(n);
				m.put("content", n.get("content").getAsString());
				m.put("share_url", ApiServer.url() + "/api/news.php?a=page&article_id=" + id);
				m.put("is_collect", Collects.has(u, NEWS, id) ? 1 : 0);
				m.put("like_list", relatedGoods(n.get("title").getAsString()));
				return m;
			}
		}
		throw new ApiError("文章不存在");
	}

	/** The article as a web page (where a share leads). */
	private static Object newsPage(Req req) throws ApiError {
		String id = req.need("article_id", "缺少文章");
		for (JsonObject n : news()) {
			if (n.get("article_id").getAsString().equals(id)) {
				return new ApiServer.Raw("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
						+ n.get("title").getAsString() + "</title></head><body>" + n.get("content").getAsString() + "</body></html>");
			}
		}
		throw new ApiError("文章不存在");
	}

	/** The places news and goods name (each with its other names), to tell which goods an article is about. */
	private static final String[][] PLACES = { { "美国" }, { "英国" }, { "澳洲", "澳大利亚" }, { "加拿大" }, { "新西兰" } };

	private static boolean names(String text, String[] place) {
		for (String p : place) {
			if (text.contains(p)) {
				return true;
			}
		}
		return false;
	}

	/** Up to four goods of the shop that name a place the article's title names. */
	private static List<JsonObject> relatedGoods(String title) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject g : Goods.all()) {
			for (String[] place : PLACES) {
				if (out.size() < 4 && names(title, place) && names(g.get("goods_name").getAsString(), place)) {
					out.add(g);
					break;
				}
			}
		}
		return out;
	}
}
