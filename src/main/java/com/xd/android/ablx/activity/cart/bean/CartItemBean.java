/*
 * One cart row; Serializable so CartMainActivity can pass picked rows to ConfirmOrderActivity in
 * an intent.
 */
package com.xd.android.ablx.activity.cart.bean;

import java.io.Serializable;

public class CartItemBean implements Serializable {
	private final static long serialVersionUID = 747926516221681101L;

	public int rec_id;
	public int goods_id;

	public String goods_name;

	/**
	 * Kept as text; the cart converts it with Double.parseDouble when totalling.
	 */
	public String goods_price;
	public int goods_number;
	public String goods_thumb;
}
