/*
 * Holds one recommendation record: type code, phone, name and recommend_id.
 */
package com.xd.android.ablx.activity.mine.bean;

public class RommandBean {
	public int type;
	public String phone;
	public String name;
	public int recommend_id;
}
