package com.xd.android.ablx.activity.shop.bean;

import java.util.ArrayList;

/**
 * Data for comparing schools side by side. level holds several levels per school.
 */
public class SchoolPkResult {

	public int bgph;
	public int sjph;
	public String name;
	public String name_en;
	public String country_name;
	public String city;
	public String province;
	public String rnumber;
	public String years;
	public String schools_type;

	public ArrayList<String> level;
}
