package com.xd.android.ablx.activity.shop.bean;

/**
 * Short school record used in lists. It has a subset of the SchoolInfoResult fields.
 */
public class SchoolResult {

	public int school_id;
	public String name;
	public String name_en;
	public String icon;
	public String thumb;
	public int bgph;
	public int sjph;

}
