/*
 * Registers the user's own routes with ApiServer; every handler except area takes the account from
 * access_token through req.user() and works on in-memory state: the RELATIONS, RECOMMENDS and
 * FEEDBACK lists here, and the coupons, addresses, notices and collects kept by Coupons,
 * Addresses, Notices, Collects and HomeApi. A binding request adds a Relation and sends the asked
 * account a type 3 notice whose extra is the Relation's own map, so relation_audit's status change
 * shows in that notice; accepting or refusing then notifies the asker with type 4 or 5, while
 * status 3 leaves the request pending. mybonus_delete checks every id before deleting any.
 * notice_list first seeds the user's coupons, so a new user sees their coupon notice, and marks
 * each notice it returns as read. Paged lists go through Store.page and are wrapped as {"list":
 * ...}. address() resolves province, city and district by id or name, each within the sub list of
 * the one before.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's own pages: password, avatar, account bindings, coupons, addresses, areas, feedback,
 * notices, the sign-in list (of the days HomeApi's sign.php?a=add keeps) and recommendations
 * (user.php, address.php, common.php, collect.php, sign.php, recommend.php).
 */
final class MineApi {
	/** A binding between two accounts; role is what the asked account is to the asking one. */
	static final class Relation {
		int relation_id;
		Store.User from;
		Store.User to;
		/** the extra of the notice that asked the other account; its status follows this one */
		Map<String, Object> extra;
		int role;
		/** 0 待确认, 1 已同意, 2 已拒绝 */
		int status;
	}

	/** A recommendation; fields named as the app's RommandBean reads them. */
	static final class Recommend {
		int recommend_id;
		/** 1 提交成功 ... 6 已发放奖励 */
		int type;
		String name;
		String phone;
		transient String user_id;
		transient Map<String, String> fields;
	}

	static final List<Relation> RELATIONS = new CopyOnWriteArrayList<>();
	static final List<Recommend> RECOMMENDS = new CopyOnWriteArrayList<>();
	static final List<Map<String, Object>> FEEDBACK = new CopyOnWriteArrayList<>();
	private static final String[] RECOMMEND_KEYS = {"country", "schools", "education", "major", "jdate", "zschools", "zgrade", "gpa", "address"};

	private MineApi() {
	}

	static void register() {
		ApiServer.route("user.php", "edit_password", req -> {
			Store.User u = req.user();
			String password = req.need("new_password", "请输入新密码");
			if (!Store.checkPassword(u, req.param("password"))) {
				throw new ApiError("原密码错误");
			}
			Store.setPassword(u, password);
			Store.newToken(u);
			return new LinkedHashMap<>();
		});
		ApiServer.route("user.php", "avatar", req -> {
			Store.User u = req.user();
			byte[] file = req.files.get("avatar");
			if (file == null || file.length == 0) {
				throw new ApiError("请选择头像图片");
			}
			u.avatar = Images.put("avatar_" + u.user_id + "_" + Store.nextId() + ".png", file);
			return u;
		});
		ApiServer.route("user.php", "relations", req -> {
			Store.User u = req.user();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Relation r : RELATIONS) {
				if (r.from == u) {
					list.add(relationRow(r, r.to, r.role));
				} else if (r.to == u && r.status == 1) {
					list.add(relationRow(r, r.from, r.role == 1 ? 2 : 1));
				}
			}
			return listOf(Store.page(list, req));
		});
		ApiServer.route("user.php", "relation_apply", req -> {
			Store.User u = req.user();
			String name = req.need("username", "请输入对方手机号");
			Store.User to = Store.byAccount(name);
			if (to == null) {
				throw new ApiError("该用户不存在");
			}
			if (to == u) {
				throw new ApiError("不能绑定自己");
			}
			for (Relation r : RELATIONS) {
				if (r.status != 2 && (r.from == u && r.to == to || r.from == to && r.to == u)) {
					throw new ApiError("已申请过绑定");
				}
			}
			Relation r = new Relation();
			r.relation_id = Store.nextId();
			r.from = u;
			r.to = to;
			r.role = req.intParam("role", 1) == 2 ? 2 : 1;
			Map<String, Object> info = new LinkedHashMap<>();
			info.put("user_name", u.user_name);
			info.put("us_nec", name(u));
			info.put("avatar", u.avatar);
			r.extra = new LinkedHashMap<>();
			r.extra.put("apply_id", r.relation_id);
			r.extra.put("status", "0");
			r.extra.put("user_info", info);
			RELATIONS.add(r);
			Notices.add(to.user_id, 3, name(u) + "申请与您绑定账号", r.extra);
			return new LinkedHashMap<>();
		});
		ApiServer.route("user.php", "relation_audit", req -> {
			Store.User u = req.user();
			int id = req.intParam("relation_id", -1);
			int status = req.intParam("status", -1);
			Relation r = null;
			for (Relation x : RELATIONS) {
				if (x.relation_id == id && x.to == u) {
					r = x;
				}
			}
			if (r == null) {
				throw new ApiError("该绑定申请不存在");
			}
			if (r.status != 0) {
				throw new ApiError("该申请已处理");
			}
			if (status == 1 || status == 2) {
				r.status = status;
				r.extra.put("status", String.valueOf(status));
				Notices.add(r.from.user_id, status == 1 ? 4 : 5, name(u) + (status == 1 ? "同意了" : "拒绝了") + "您的绑定申请", null);
			} else if (status != 3) {
				throw new ApiError("参数错误");
			}
			return new LinkedHashMap<>();
		});
		ApiServer.route("user.php", "mybonus", req -> {
			Store.User u = req.user();
			int type = req.intParam("type", 1);
			List<Coupons.Coupon> list = new ArrayList<>();
			for (Coupons.Coupon c : Coupons.of(u.user_id)) {
				if (Coupons.state(c) == type) {
					list.add(c);
				}
			}
			return listOf(Store.page(list, req));
		});
		ApiServer.route("user.php", "mybonus_delete", req -> {
			Store.User u = req.user();
			String ids = req.need("bonus_id", "没有选中的优惠券");
			for (String id : ids.split("\\|")) {
				Coupons.Coupon c = Coupons.get(u.user_id, Integer.parseInt(id.trim()));
				if (c == null || Coupons.state(c) != 3) {
					throw new ApiError("只能删除已过期的优惠券");
				}
			}
			for (String id : ids.split("\\|")) {
				Coupons.delete(u.user_id, Integer.parseInt(id.trim()));
			}
			return new LinkedHashMap<>();
		});

		ApiServer.route("address.php", "add", req -> {
			Store.User u = req.user();
			Addresses.Address a = Addresses.add(u, address(req, new Addresses.Address()));
			if ("1".equals(req.param("is_default"))) {
				Addresses.setDefault(u, a.address_id);
			}
			return a;
		});
		ApiServer.route("address.php", "edit", req -> {
			Store.User u = req.user();
			Addresses.Address old = Addresses.get(u, String.valueOf(req.param("address_id")));
			if (old == null) {
				throw new ApiError("该地址不存在");
			}
			Addresses.Address a = address(req, new Addresses.Address());
			synchronized (Addresses.class) {
				old.consignee = a.consignee;
				old.tel = a.tel;
				old.address = a.address;
				old.zipcode = a.zipcode;
				old.province = a.province;
				old.province_str = a.province_str;
				old.city = a.city;
				old.city_str = a.city_str;
				old.district = a.district;
				old.district_str = a.district_str;
			}
			if ("1".equals(req.param("is_default"))) {
				Addresses.setDefault(u, old.address_id);
			}
			return old;
		});
		ApiServer.route("address.php", "delete", req -> {
			if (!Addresses.delete(req.user(), String.valueOf(req.param("address_id")))) {
				throw new ApiError("该地址不存在");
			}
			return new LinkedHashMap<>();
		});

		ApiServer.route("common.php", "area", req -> Store.data("areas"));
		ApiServer.route("common.php", "feedback", req -> {
			Store.User u = req.user();
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("user_id", u.user_id);
			f.put("content", req.need("content", "请输入反馈内容"));
			f.put("create_time", System.currentTimeMillis() / 1000);
			FEEDBACK.add(f);
			return new LinkedHashMap<>();
		});
		ApiServer.route("common.php", "notice_list", req -> {
			Store.User u = req.user();
			Coupons.of(u.user_id);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Notices.Notice n : Store.page(Notices.of(u.user_id), req)) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("notice_id", n.notice_id);
				row.put("title", n.title);
				row.put("notice_type", n.notice_type);
				row.put("is_read", n.is_read);
				row.put("create_time", n.create_time);
				row.put("extra", n.extra);
				list.add(row);
				// shown once as new
				n.is_read = 1;
			}
			return listOf(list);
		});
		ApiServer.route("collect.php", "list", req -> {
			Store.User u = req.user();
			int type = req.intParam("type", 1);
			String[] source = type == 1 ? new String[] {"goods", "goods_id"}
					: type == 2 ? new String[] {"schools", "school_id"} : new String[] {"news", "article_id"};
			List<JsonObject> list = new ArrayList<>();
			for (String id : Collects.ids(u, type)) {
				for (JsonElement e : Store.data(source[0])) {
					JsonObject o = e.getAsJsonObject();
					if (o.get(source[1]).getAsString().equals(id)) {
						list.add(withImages(o, id));
					}
				}
			}
			return listOf(Store.page(list, req));
		});
		ApiServer.route("sign.php", "list", req -> {
			List<Map<String, Object>> list = new ArrayList<>(HomeApi.signs(req.user()));
			list.sort((a, b) -> Long.compare((Long) b.get("create_time"), (Long) a.get("create_time")));
			return listOf(Store.page(list, req));
		});

		ApiServer.route("recommend.php", "list", req -> {
			Store.User u = req.user();
			List<Recommend> list = new ArrayList<>();
			for (Recommend r : RECOMMENDS) {
				if (r.user_id.equals(u.user_id)) {
					list.add(0, r);
				}
			}
			return listOf(Store.page(list, req));
		});
		ApiServer.route("recommend.php", "add", req -> {
			Store.User u = req.user();
			Recommend r = new Recommend();
			r.name = req.need("name", "请输入被推荐人姓名");
			r.phone = req.need("phone", "请输入被推荐人电话");
			r.recommend_id = Store.nextId();
			r.type = 1;
			r.user_id = u.user_id;
			r.fields = new LinkedHashMap<>();
			for (String key : RECOMMEND_KEYS) {
				if (req.param(key) != null) {
					r.fields.put(key, req.param(key));
				}
			}
			RECOMMENDS.add(r);
			return new LinkedHashMap<>();
		});
	}

	/** A copy of a catalogue item with its pictures' full addresses and its collect_id. */
	private static JsonObject withImages(JsonObject o, String id) {
		List<String> pictures = new ArrayList<>();
		for (String key : o.keySet()) {
			JsonElement v = o.get(key);
			if (v.isJsonPrimitive() && v.getAsString().startsWith("/img/")) {
				pictures.add(key);
			}
		}
		JsonObject c = Store.withUrls(o, pictures.toArray(new String[0]));
		c.addProperty("collect_id", Integer.parseInt(id));
		return c;
	}

	private static Map<String, Object> relationRow(Relation r, Store.User other, int role) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("relation_id", r.relation_id);
		row.put("role", role);
		row.put("type", role);
		row.put("status", r.status);
		row.put("user_name", other.user_name);
		row.put("real_name", name(other));
		return row;
	}

	private static String name(Store.User u) {
		if (u.real_name != null && !u.real_name.isEmpty()) {
			return u.real_name;
		}
		return u.us_nec != null && !u.us_nec.isEmpty() ? u.us_nec : u.user_name;
	}

	/** The address fields the app sends, refused when one is missing or the area is unknown. */
	private static Addresses.Address address(Req req, Addresses.Address a) throws ApiError {
		a.consignee = req.need("consignee", "收货人不能为空");
		a.tel = req.need("tel", "联系电话不能为空");
		a.address = req.need("address", "详细地址不能为空");
		a.zipcode = req.need("zipcode", "邮编不能为空");
		JsonObject p = area(Store.data("areas"), req.param("province"));
		JsonObject c = p == null ? null : area(p.getAsJsonArray("sub"), req.param("city"));
		JsonObject d = c == null ? null : area(c.getAsJsonArray("sub"), req.param("district"));
		if (d == null) {
			throw new ApiError("请选择收货地址所在的省市区");
		}
		a.province = p.get("id").getAsString();
		a.province_str = p.get("name").getAsString();
		a.city = c.get("id").getAsString();
		a.city_str = c.get("name").getAsString();
		a.district = d.get("id").getAsString();
		a.district_str = d.get("name").getAsString();
		return a;
	}

	/** The area of that id or name among areas, or null (the app sends names until one is picked). */
	private static JsonObject area(JsonArray areas, String idOrName) {
		if (areas == null || idOrName == null) {
			return null;
		}
		for (JsonElement e : areas) {
			JsonObject o = e.getAsJsonObject();
			if (idOrName.equals(o.get("id").getAsString()) || idOrName.equals(o.get("name").getAsString())) {
				return o;
			}
		}
		return null;
	}

	private static Map<String, Object> listOf(List<?> list) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", list);
		return data;
	}
}
