/*
 * Holds one order: amounts, integer order, payment and shipping status codes, the delivery address
 * (as raw fields plus _str and address_name forms), a postscript, the ordered goods as
 * HomeResult.GoodsResult items and nested shipping details. Some money values are Strings while
 * others are doubles, so callers must parse bonus and shipping_fee themselves.
 */
package com.xd.android.ablx.activity.mine.bean;

import com.xd.android.ablx.activity.main.bean.HomeResult;

import java.util.List;

public class OrderBean {
	public int order_id;
	public String bonus;
	public double goods_amount;
	public String shipping_fee;
	public double order_amount;
	public String order_sn;
	public int pay_id;
	public int order_status;
	public int pay_status;
	public int shipping_status;
	public String add_time;
	
	public String province;
	public String city;
	public String district;
	public String address;
	public String consignee;
	public String zipcode;
	public String tel;
	public String address_id;
	
	public List<HomeResult.GoodsResult> goods_list;
	
	/**
	 * DeliveryInfo is an inner, non-static class, so building one in code needs an enclosing
	 * OrderBean instance.
	 */
	public DeliveryInfo  delivery_info;
	
	public String province_str;
	public String city_str;
	public String district_str;
	
	public String address_name;
	
	public String postscript;
	/**
	 * 配送信息
	 */
	public class DeliveryInfo{
		public String shipping_name ;
		public String invoice_no;
	}
}
