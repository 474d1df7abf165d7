package apistub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each account's delivery addresses, shared by the address screens (MineApi) and the order
 * confirmation (ShopApi). Fields are named as the app's AddersBean reads them; one address per
 * account is the default (is_default 1).
 */
public final class Addresses {
	public static final class Address {
		public String address_id;
		public String consignee;
		public String tel;
		public String zipcode;
		public String province;
		public String city;
		public String district;
		public String province_str;
		public String city_str;
		public String district_str;
		public String address;
		public int is_default;
	}

	private static final Map<String, List<Address>> BY_USER = new ConcurrentHashMap<>();

	private Addresses() {
	}

	private static List<Address> of(Store.User u) {
		return BY_USER.computeIfAbsent(u.user_id, k -> new ArrayList<>());
	}

	/** The account's addresses, oldest first. */
	public static synchronized List<Address> list(Store.User u) {
		return new ArrayList<>(of(u));
	}

	public static synchronized Address get(Store.User u, String addressId) {
		for (Address a : of(u)) {
			if (a.address_id.equals(addressId)) {
				return a;
			}
		}
		return null;
	}

	/** Adds an address under a new id; the account's first address becomes its default. */
	public static synchronized Address add(Store.User u, Address a) {
		a.address_id = String.valueOf(Store.nextId());
		a.is_default = of(u).isEmpty() ? 1 : 0;
		of(u).add(a);
		return a;
	}

	/** Makes that address the only default; false when the account has no such address. */
	public static synchronized boolean setDefault(Store.User u, String addressId) {
		if (get(u, addressId) == null) {
			return false;
		}
		for (Address a : of(u)) {
			a.is_default = a.address_id.equals(addressId) ? 1 : 0;
		}
		return true;
	}

	/** Removes the address; when it was the default, the first one left becomes the default. */
	public static synchronized boolean delete(Store.User u, String addressId) {
		Address a = get(u, addressId);
		if (a == null) {
			return false;
		}
		of(u).remove(a);
		if (a.is_default == 1 && !of(u).isEmpty()) {
			of(u).get(0).is_default = 1;
		}
		return true;
	}
}
