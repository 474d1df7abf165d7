package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods catalogue (data/goods.json) and its categories (data/categories.json): each goods item
 * as the app's GoodsResult, GoodsInfoResult and CartItemBean read it, with its pictures' addresses.
 */
public final class Goods {
	private Goods() {
	}

	/** Every goods item, as a copy with goods_thumb and goods_img filled in. */
	public static List<JsonObject> all() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Store.data("goods")) {
			out.add(withImages(e.getAsJsonObject()));
		}
		return out;
	}

	/** The goods item of that id, or null. */
	public static JsonObject get(String goodsId) {
		for (JsonElement e : Store.data("goods")) {
			if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
				return withImages(e.getAsJsonObject());
			}
		}
		return null;
	}

	private static JsonObject withImages(JsonObject g) {
		JsonObject c = g.deepCopy();
		String id = c.get("goods_id").getAsString();
		c.addProperty("goods_thumb", ApiServer.url() + "/img/goods_" + id + ".png");
		c.addProperty("goods_img", ApiServer.url() + "/img/goods_big_" + id + ".png");
		return c;
	}

	/** The price a buyer pays: the promotion price when there is one, else the shop price. */
	public static double price(JsonObject g) {
		double promote = Double.parseDouble(g.get("promote_price").getAsString());
		return promote > 0 ? promote : Double.parseDouble(g.get("shop_price").getAsString());
	}

	/** The top-level category (1, 7 or 12) holding category catId, or -1. */
	public static int topOf(int catId) {
		JsonArray cats = Store.data("categories");
		for (JsonElement e : cats) {
			JsonObject top = e.getAsJsonObject();
			int topId = top.get("cat_id").getAsInt();
			if (topId == 0) {
				continue;
			}
			if (topId == catId) {
				return topId;
			}
			for (JsonElement s : top.getAsJsonArray("sub")) {
				if (s.getAsJsonObject().get("cat_id").getAsInt() == catId) {
					return topId;
				}
			}
		}
		return -1;
	}
}
