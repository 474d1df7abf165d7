/*
 * Describes one coupon: id, type name, money value, minimum goods amount and a validity range held
 * as two longs.
 */
package com.xd.android.ablx.activity.mine.bean;

import java.io.Serializable;

public class CouponBean implements Serializable{
	/**
	 * Pins the serialized form's version so stored copies stay readable after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = -5932802334100387205L;
	
	public int bonus_id;
	public String type_name;
	public double type_money;
	public long use_end_date;
	public long use_start_date;
	public double min_goods_amount;

}
