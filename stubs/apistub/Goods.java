package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods catalogue (data/goods.json, shared with the home feed) and its categories
 * (data/categories.json): each goods item as the app's GoodsResult, GoodsInfoResult and CartItemBean
 * read it, with its pictures' full addresses; "type" is its top category (1, 7 or 12).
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
		return Store.withUrls(g, "goods_thumb", "goods_img");
	}

	/** The price a buyer pays: the promotion price when there is one, else the shop price. */
	public static double price(JsonObject g) {
		double promote = Double.parseDouble(g.get("promote_price").getAsString());
		return promote > 0 ? promote : Double.parseDouble(g.get("shop_price").getAsString());
	}
}
