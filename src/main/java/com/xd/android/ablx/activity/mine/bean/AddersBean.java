/*
 * Shipping address held as a Serializable object, which lets it travel whole in an Intent extra or
 * Bundle; it offers getters only, so its values stay fixed once filled in.
 */
package com.xd.android.ablx.activity.mine.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddersBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String address_id;
	private String consignee;// 收货人
	private String tel;// 联系电话
	private String zipcode;// 邮编
	private String province_str;
	private String city_str;
	private String district_str;
	private String address;// 详细地址
	private int is_default;// 1 默认地址

	public String getAddress_id() {
		return address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getTel() {
		return tel;
	}

	public String getZipcode() {
		return zipcode;
	}

	public String getProvince_str() {
		return province_str;
	}

	public String getCity_str() {
		return city_str;
	}

	public String getDistrict_str() {
		return district_str;
	}

	public String getAddress() {
		return address;
	}

	public int getIs_default() {
		return is_default;
	}
}
