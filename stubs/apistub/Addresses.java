package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each user's delivery addresses (address.php). A user with addresses has exactly one default: the
 * first one added, or the one last set so; deleting the default passes it to the oldest left.
 */
public final class Addresses {
	/** An address; fields named as the app's AddersBean reads them. */
	public static final class Address {
		public int address_id;
		public String consignee;
		public String tel;
		public String zipcode;
		public String address;
		public String province;
		public String city;
		public String district;
		public String province_str;
		public String city_str;
		public String district_str;
		public int is_default;
	}

	private static final Map<String, List<Address>> BY_USER = new ConcurrentHashMap<>();

	private Addresses() {
	}

	/** The user's addresses, the default first, then in the order added. */
	public static synchronized List<Address> of(String userId) {
		List<Address> out = new ArrayList<>();
		for (Address a : mine(userId)) {
			if (a.is_default == 1) {
				out.add(0, a);
			} else {
				out.add(a);
			}
		}
		return out;
	}

	public static synchronized Address get(String userId, int id) {
		for (Address a : mine(userId)) {
			if (a.address_id == id) {
				return a;
			}
		}
		return null;
	}

	/** The user's default address, or null when there is none. */
	public static synchronized Address byDefault(String userId) {
		for (Address a : mine(userId)) {
			if (a.is_default == 1) {
				return a;
			}
		}
		return null;
	}

	/** Adds the address; the user's first address becomes the default. */
	public static synchronized Address add(String userId, Address a) {
		List<Address> list = mine(userId);
		a.address_id = Store.nextId();
		a.is_default = list.isEmpty() ? 1 : 0;
		list.add(a);
		return a;
	}

	/** Makes the address the user's only default. */
	public static synchronized void setDefault(String userId, int id) {
		for (Address a : mine(userId)) {
			a.is_default = a.address_id == id ? 1 : 0;
		}
	}

	/** Removes the address; false when the user has none of that id. */
	public static synchronized boolean delete(String userId, int id) {
		List<Address> list = mine(userId);
		Address a = get(userId, id);
		if (a == null) {
			return false;
		}
		list.remove(a);
		if (a.is_default == 1 && !list.isEmpty()) {
			list.get(0).is_default = 1;
		}
		return true;
	}

	private static List<Address> mine(String userId) {
		return BY_USER.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	/**
	 * Fills the province, city and district of the address from what the app sent, each an area id
	 * or its name; false when one is unknown or does not lie in the one before.
	 */
	public static boolean setArea(Address a, String province, String city, String district) {
		JsonObject p = find(Store.data("areas"), province);
		JsonObject c = p == null ? null : find(p.getAsJsonArray("sub"), city);
		JsonObject d = c == null ? null : find(c.getAsJsonArray("sub"), district);
		if (d == null) {
			return false;
		}
		a.province = p.get("id").getAsString();
		a.province_str = p.get("name").getAsString();
		a.city = c.get("id").getAsString();
		a.city_str = c.get("name").getAsString();
		a.district = d.get("id").getAsString();
		a.district_str = d.get("name").getAsString();
		return true;
	}

	private static JsonObject find(JsonArray areas, String idOrName) {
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
}
