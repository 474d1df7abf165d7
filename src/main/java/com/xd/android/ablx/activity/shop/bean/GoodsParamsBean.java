/*
 * Holds a string array and an int with no behaviour; unset, they read null and 0.
 */
package com.xd.android.ablx.activity.shop.bean;

public class GoodsParamsBean {
	public String[] service_commitment;
	public int is_urgent;// 是否闪电学服务(0, "否"),（1, "是");
}
