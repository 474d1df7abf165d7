package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop (shop.php), cart (cart.php), orders (order.php), the address list (address.php?a=list)
 * and collecting (collect.php add and delete).
 */
public final class ShopApi {
	/** A cart row, named as the app's CartItemBean reads it. */
	static final class CartRow {
		int rec_id;
		int goods_id;
		String goods_name;
		String goods_price;
		int goods_number;
		String goods_thumb;
	}

	/** An order, named as the app's OrderBean reads it. */
	static final class Order {
		int order_id;
		String order_sn;
		int order_status; // 0 未确认 1 已确认 2 已取消 3 无效 4 退货
		int pay_status; // 0 未付款 2 已付款
		int shipping_status; // 0 未发货 1 已发货 2 已收货
		int pay_id; // 2 支付宝 3 微信
		double goods_amount;
		String shipping_fee = "0.00";
		String bonus = "0.00";
		double order_amount;
		String add_time;
		String consignee, tel, zipcode, province, city, district, province_str, city_str, district_str, address,
				address_id;
		List<Map<String, Object>> goods_list = new ArrayList<>();
		Map<String, String> delivery_info;
		String postscript = "";
		transient String user_id;
	}

	private static final Map<String, List<CartRow>> CARTS = new ConcurrentHashMap<>();
	private static final List<Order> ORDERS = new ArrayList<>();

	private ShopApi() {
	}

	static void register() {
		ApiServer.route("shop.php", "category", req -> Store.page(list(Store.data("categories")), req));
		ApiServer.route("shop.php", "filter", req -> filter());
		ApiServer.route("shop.php", "list", req -> listOf(goods(req, null), req));
		ApiServer.route("shop.php", "search", req -> listOf(goods(req, req.need("keyword", "请输入搜索关键字")), req));
		ApiServer.route("shop.php", "detail", ShopApi::detail);
		ApiServer.route("shop.php", "goods_params", req -> {
			JsonObject params = Store.data("shop_filters").get(0).getAsJsonObject().getAsJsonObject("goods_params");
			JsonElement p = params.get(String.valueOf(req.intParam("good_type", 0)));
			return p != null ? p : params.get("0");
		});
		ApiServer.route("shop.php", "goods_desc", req -> {
			JsonObject g = Goods.get(req.need("goods_id", "商品不存在"));
			return new ApiServer.Raw("text/html; charset=utf-8", g == null ? "" : g.get("goods_desc").getAsString());
		});
		ApiServer.route("cart.php", "list", req -> cartList(req.user(), req));
		ApiServer.route("cart.php", "add", ShopApi::cartAdd);
		ApiServer.route("cart.php", "setnum", ShopApi::cartSetNum);
		ApiServer.route("cart.php", "delete", ShopApi::cartDelete);
		ApiServer.route("address.php", "list", req -> {
			// a bare array, the default first: the order confirmation reads it so
			List<Addresses.Address> all = Addresses.list(req.user());
			all.sort((a, b) -> b.is_default - a.is_default);
			return req.param("page") == null ? all : Store.page(all, req);
		});
		ApiServer.route("collect.php", "add", req -> {
			if (!Collects.add(req.user(), req.intParam("type", 0), req.need("id", "收藏的内容不存在"))) {
				throw new ApiError("已经收藏过了");
			}
			return new LinkedHashMap<>();
		});
		ApiServer.route("collect.php", "delete", req -> {
			Store.User u = req.user();
			for (String id : req.need("ids", "没有选中的目标").split("\\|")) {
				Collects.remove(u, req.intParam("type", 0), id.trim());
			}
			return new LinkedHashMap<>();
		});
		ApiServer.route("order.php", "add", ShopApi::orderAdd);
		ApiServer.route("order.php", "list", ShopApi::orderList);
		ApiServer.route("order.php", "detail", req -> order(req.user(), req.param("order_id")));
		ApiServer.route("order.php", "cancel", req -> {
			Order o = order(req.user(), req.param("order_id"));
			synchronized (ORDERS) {
				if (o.order_status > 1 || o.pay_status != 0) {
					throw new ApiError("该订单不能取消");
				}
				o.order_status = 2;
			}
			return o;
		});
		ApiServer.route("order.php", "takegoods", req -> {
			Order o = order(req.user(), req.param("order_id"));
			synchronized (ORDERS) {
				if (o.shipping_status != 1) {
					throw new ApiError("订单尚未发货");
				}
				o.shipping_status = 2;
			}
			return o;
		});
		ApiServer.route("order.php", "delete", req -> {
			Store.User u = req.user();
			List<Order> gone = new ArrayList<>();
			for (String id : req.need("order_ids", "请选择订单").split("\\|")) {
				Order o = order(u, id.trim());
				if (o.order_status < 2 && o.shipping_status != 2) {
					throw new ApiError("只能删除已取消或已完成的订单");
				}
				gone.add(o);
			}
			synchronized (ORDERS) {
				ORDERS.removeAll(gone);
			}
			return new LinkedHashMap<>();
		});
		ApiServer.route("order.php", "wxpay", ShopApi::wxpay);
	}

	private static List<JsonElement> list(JsonArray a) {
		List<JsonElement> out = new ArrayList<>();
		a.forEach(out::add);
		return out;
	}

	private static Map<String, Object> listOf(List<?> all, Req req) {
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("list", Store.page(all, req));
		return out;
	}

	private static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	/** The filter menu: each top category's sub-categories, then the countries, stages, majors, prices. */
	private static JsonObject filter() {
		JsonObject out = Store.data("shop_filters").get(0).getAsJsonObject().deepCopy();
		out.remove("goods_params");
		JsonObject cats = new JsonObject();
		for (JsonElement e : Store.data("categories")) {
			JsonObject top = e.getAsJsonObject();
			String key = top.get("cat_id").getAsInt() == 1 ? "liuxue" : top.get("cat_id").getAsInt() == 7 ? "yiming"
					: top.get("cat_id").getAsInt() == 12 ? "haiwai" : null;
			if (key != null) {
				JsonArray subs = new JsonArray();
				for (JsonElement s : top.getAsJsonArray("sub")) {
					JsonObject c = new JsonObject();
					c.add("cat_id", s.getAsJsonObject().get("cat_id"));
					c.add("cat_name", s.getAsJsonObject().get("cat_name"));
					subs.add(c);
				}
				cats.add(key, subs);
			}
		}
		out.add("categories", cats);
		return out;
	}

	/**
	 * Goods of the list or search: by keyword (search), top category type, category cat_id (or
	 * its sub-categories), country_id, education_id, major_id and price range; sort 1 as listed,
	 * 2 by sales, 3 price rising, 4 price falling.
	 */
	private static List<JsonObject> goods(Req req, String keyword) {
		int type = req.intParam("type", 0);
		int cat = req.intParam("cat_id", -1);
		int min = req.intParam("min_price", -1);
		int max = req.intParam("max_price", -1);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject g : Goods.all()) {
			int gCat = g.get("cat_id").getAsInt();
			if (keyword != null && !g.get("goods_name").getAsString().toLowerCase(Locale.ROOT)
					.contains(keyword.toLowerCase(Locale.ROOT))) {
				continue;
			}
			if ((type == 1 || type == 7 || type == 12) && g.get("type").getAsInt() != type) {
				continue;
			}
			if (cat != -1 && gCat != cat && g.get("type").getAsInt() != cat) {
				continue;
			}
			if (!same(g, req, "country_id") || !same(g, req, "education_id") || !same(g, req, "major_id")) {
				continue;
			}
			double price = Goods.price(g);
			if ((min > 0 && price < min) || (max > 0 && price > max)) {
				continue;
			}
			out.add(g);
		}
		int sort = req.intParam("sort", 1);
		if (sort == 2) {
			out.sort(Comparator.comparingInt((JsonObject g) -> g.get("sales").getAsInt()).reversed());
		} else if (sort == 3) {
			out.sort(Comparator.comparingDouble(Goods::price));
		} else if (sort == 4) {
			out.sort(Comparator.comparingDouble(Goods::price).reversed());
		}
		return out;
	}

	private static boolean same(JsonObject g, Req req, String key) {
		return req.intParam(key, -1) == -1 || g.get(key).getAsInt() == req.intParam(key, -1);
	}

	private static Object detail(Req req) throws ApiError {
		Store.User u = req.user();
		JsonObject g = Goods.get(req.need("goods_id", "商品不存在"));
		if (g == null) {
			throw new ApiError("商品不存在");
		}
		String id = g.get("goods_id").getAsString();
		g.addProperty("is_collect", Collects.has(u, 1, id) ? 1 : 0);
		g.addProperty("is_promote", Double.parseDouble(g.get("promote_price").getAsString()) > 0 ? 1 : 0);
		g.addProperty("des_url", ApiServer.url() + "/api/shop.php?a=goods_desc&goods_id=" + id);
		return g;
	}

	private static List<CartRow> cart(Store.User u) {
		return CARTS.computeIfAbsent(u.user_id, k -> new ArrayList<>());
	}

	/** The cart's rows (all, or a page when page is sent) and its totals. */
	private static Object cartList(Store.User u, Req req) {
		List<CartRow> rows;
		synchronized (CARTS) {
			rows = new ArrayList<>(cart(u));
		}
		double amount = 0;
		int number = 0;
		for (CartRow r : rows) {
			amount += Double.parseDouble(r.goods_price) * r.goods_number;
			number += r.goods_number;
		}
		Map<String, Object> total = new LinkedHashMap<>();
		total.put("goods_amount", money(amount));
		total.put("goods_number", number);
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("list", req.param("page") == null ? rows : Store.page(rows, req));
		out.put("total", total);
		return out;
	}

	private static int stock(JsonObject g) {
		return Integer.parseInt(g.get("goods_number").getAsString());
	}

	private static Object cartAdd(Req req) throws ApiError {
		Store.User u = req.user();
		JsonObject g = Goods.get(req.need("goods_id", "商品不存在"));
		if (g == null) {
			throw new ApiError("商品不存在");
		}
		int n = req.intParam("goods_number", 1);
		if (n < 1) {
			throw new ApiError("商品数量不能少于1");
		}
		synchronized (CARTS) {
			for (CartRow r : cart(u)) {
				if (r.goods_id == g.get("goods_id").getAsInt()) {
					if (r.goods_number + n > stock(g)) {
						throw new ApiError("库存不足");
					}
					r.goods_number += n;
					return r;
				}
			}
			if (n > stock(g)) {
				throw new ApiError("库存不足");
			}
			CartRow r = new CartRow();
			r.rec_id = Store.nextId();
			r.goods_id = g.get("goods_id").getAsInt();
			r.goods_name = g.get("goods_name").getAsString();
			r.goods_price = money(Goods.price(g));
			r.goods_number = n;
			r.goods_thumb = g.get("goods_thumb").getAsString();
			cart(u).add(r);
			return r;
		}
	}

	private static CartRow row(Store.User u, String recId) throws ApiError {
		for (CartRow r : cart(u)) {
			if (String.valueOf(r.rec_id).equals(recId)) {
				return r;
			}
		}
		throw new ApiError("购物车中没有该商品");
	}

	private static Object cartSetNum(Req req) throws ApiError {
		Store.User u = req.user();
		int n = req.intParam("num", 0);
		synchronized (CARTS) {
			CartRow r = row(u, req.need("rec_id", "购物车中没有该商品"));
			if (n < 1) {
				throw new ApiError("商品数量不能少于1");
			}
			if (n > stock(Goods.get(String.valueOf(r.goods_id)))) {
				throw new ApiError("库存不足");
			}
			r.goods_number = n;
			return r;
		}
	}

	private static Object cartDelete(Req req) throws ApiError {
		Store.User u = req.user();
		synchronized (CARTS) {
			List<CartRow> gone = new ArrayList<>();
			for (String id : req.need("rec_ids", "请选择要操作的商品").split("\\|")) {
				gone.add(row(u, id.trim()));
			}
			cart(u).removeAll(gone);
		}
		return new LinkedHashMap<>();
	}

	/** Makes an order of the cart rows rec_ids for the address, and takes them out of the cart. */
	private static Object orderAdd(Req req) throws ApiError {
		Store.User u = req.user();
		Addresses.Address a = Addresses.get(u, req.need("address_id", "请选择您的收货地址"));
		if (a == null) {
			throw new ApiError("请选择您的收货地址");
		}
		int payId = req.intParam("pay_id", 0);
		if (payId != 2 && payId != 3) {
			throw new ApiError("请选择支付方式");
		}
		Order o = new Order();
		synchronized (CARTS) {
			List<CartRow> rows = new ArrayList<>();
			for (String id : req.need("rec_ids", "请选择要购买的商品").split("\\|")) {
				rows.add(row(u, id.trim()));
			}
			for (CartRow r : rows) {
				JsonObject g = Goods.get(String.valueOf(r.goods_id));
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("goods_id", r.goods_id);
				item.put("goods_name", r.goods_name);
				item.put("goods_number", r.goods_number);
				item.put("goods_thumb", r.goods_thumb);
				item.put("goods_price", r.goods_price);
				item.put("shop_price", g.get("shop_price").getAsString());
				item.put("market_price", g.get("market_price").getAsString());
				o.goods_list.add(item);
				o.goods_amount += Double.parseDouble(r.goods_price) * r.goods_number;
			}
			o.goods_amount = Double.parseDouble(money(o.goods_amount));
			if (req.param("bonus_id") != null) {
				Coupons.Coupon c = Coupons.get(u.user_id, req.intParam("bonus_id", 0));
				if (c == null || Coupons.state(c) != 1) {
					throw new ApiError("优惠券不可用");
				}
				if (o.goods_amount < c.min_goods_amount) {
					throw new ApiError("订单金额未达到优惠券的使用条件");
				}
				Coupons.use(u.user_id, c.bonus_id);
				o.bonus = money(Math.min(c.type_money, o.goods_amount));
			}
			cart(u).removeAll(rows);
		}
		o.order_amount = Double.parseDouble(money(o.goods_amount + Double.parseDouble(o.shipping_fee)
				- Double.parseDouble(o.bonus)));
		o.order_id = Store.nextId();
		o.order_sn = String.format("2016%08d", o.order_id);
		o.pay_id = payId;
		o.add_time = String.valueOf(System.currentTimeMillis() / 1000);
		o.user_id = u.user_id;
		o.consignee = a.consignee;
		o.tel = a.tel;
		o.zipcode = a.zipcode;
		o.province = a.province;
		o.city = a.city;
		o.district = a.district;
		o.province_str = a.province_str;
		o.city_str = a.city_str;
		o.district_str = a.district_str;
		o.address = a.address;
		o.address_id = a.address_id;
		synchronized (ORDERS) {
			ORDERS.add(0, o);
		}
		return o;
	}

	/** Whether the order is in the tab: 1 待付款, 2 待发货, 3 待收货, 4 已完成, else all. */
	private static boolean inTab(Order o, int type) {
		boolean open = o.order_status < 2;
		switch (type) {
		case 1:
			return open && o.pay_status == 0;
		case 2:
			return open && o.pay_status == 2 && o.shipping_status == 0;
		case 3:
			return open && o.pay_status == 2 && o.shipping_status == 1;
		case 4:
			return open && o.shipping_status == 2;
		default:
			return true;
		}
	}

	private static Object orderList(Req req) throws ApiError {
		Store.User u = req.user();
		List<Order> out = new ArrayList<>();
		synchronized (ORDERS) {
			for (Order o : ORDERS) {
				if (o.user_id.equals(u.user_id) && inTab(o, req.intParam("type", 0))) {
					out.add(o);
				}
			}
		}
		return listOf(out, req);
	}

	private static Order order(Store.User u, String id) throws ApiError {
		synchronized (ORDERS) {
			for (Order o : ORDERS) {
				if (o.user_id.equals(u.user_id) && (String.valueOf(o.order_id).equals(id) || o.order_sn.equals(id))) {
					return o;
				}
			}
		}
		throw new ApiError("订单不存在");
	}

	/** The WeChat payment request of an unpaid order, signed as the app passes it on unchanged. */
	private static Object wxpay(Req req) throws Exception {
		Order o = order(req.user(), req.need("order_sn", "订单不存在"));
		if (o.pay_status != 0 || o.order_status > 1) {
			throw new ApiError("该订单不能支付");
		}
		Map<String, Object> pay = new LinkedHashMap<>();
		pay.put("appid", "wxstub");
		pay.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
		pay.put("partnerid", "1000000");
		pay.put("prepayid", "wx" + o.order_sn);
		pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		// The sign here is the lowercase SHA-1 hex of this map's toString, with no merchant key
		// and no package field. WeChat Pay's app payment instead includes package and signs the
		// fields as sorted key=value pairs joined by &, with the merchant API key appended, hashed
		// with MD5 or HMAC-SHA256 in upper case. A sign made this way would not match one WeChat
		// computes.
		StringBuilder s = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(pay.toString().getBytes("UTF-8"))) {
			s.append(String.format("%02x", b));
		}
		pay.put("sign", s.toString());
		return pay;
	}

	/** The payment service reports the order paid (a test's own call; the stand-ins never do). */
	public static void paid(String orderSn) {
		synchronized (ORDERS) {
			for (Order o : ORDERS) {
				if (o.order_sn.equals(orderSn)) {
					o.pay_status = 2;
					o.order_status = 1;
				}
			}
		}
	}

	/** The seller ships a paid order. */
	public static void shipped(String orderSn) {
		synchronized (ORDERS) {
			for (Order o : ORDERS) {
				if (o.order_sn.equals(orderSn) && o.pay_status == 2) {
					o.shipping_status = 1;
					o.delivery_info = new LinkedHashMap<>();
					o.delivery_info.put("shipping_name", "顺丰速运");
					o.delivery_info.put("invoice_no", "SF" + o.order_sn);
				}
			}
		}
	}
}
