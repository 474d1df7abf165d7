/*
 * One top-level category with its sub-categories; getSub returns the held list itself, and each
 * ShopTypeBean carries the id, name and list type of one sub-category.
 */
package com.xd.android.ablx.activity.shop.type.bean;

import java.util.List;

/**
 * 全部分类的一行: 分类名与其下的子分类
 */
public class ShopAllTypeBean {
	private String cat_name;
	private List<ShopTypeBean> sub;

	public String getCat_name() {
		return cat_name;
	}

	public List<ShopTypeBean> getSub() {
		return sub;
	}

	/**
	 * 子分类: type 为它所属的商品列表类型
	 */
	public static class ShopTypeBean {
		private int cat_id;
		private String cat_name;
		private int type;

		public int getCat_id() {
			return cat_id;
		}

		public String getCat_name() {
			return cat_name;
		}

		public int getType() {
			return type;
		}
	}
}
