/*
 * Holds one school's details as public fields with no logic. Strings stay null, and the ints bgph,
 * sjph, school_id and is_collect read 0 until assigned.
 */
package com.xd.android.ablx.activity.shop.bean;

public class SchoolInfoResult {

	public String icon;
	public String name;
	public String name_en;
	public String city;
	public String thumb;
	public String sta;
	public String years;
	public String url;
	public String cost; 
	public String require_url; 
	public String province;
	public String enrollment;
	public String country_name;
	public String detail_url; 
	public String brand_id;
	public String answer_url;
	public String speset_url;
	public String iamhere_url;

	public int bgph;
	public int school_id;
	public int sjph;
	/**
	 * 1:已收藏，0：没有
	 */
	public int is_collect;

}
