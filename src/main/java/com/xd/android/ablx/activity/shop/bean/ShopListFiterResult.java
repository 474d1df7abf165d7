/*
 * Stores filter data as private fields and turns each set into a fresh list of
 * TpyeGridListLayout.TypeBean for display. Categories are split into three lists chosen by a type
 * code, and prices become "min,max" ids with fallbacks for empty ends. Every other set maps its
 * int id to a decimal string. Each getter needs its field set first, through a setter or
 * otherwise, or its loop throws NullPointerException.
 */
package com.xd.android.ablx.activity.shop.bean;

import com.xd.android.ablx.view.TpyeGridListLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopListFiterResult {

	public static class Cat {
		public int cat_id;
		public String cat_name;
	}

	/**
	 * Holds three category lists, and getCategories picks one of them by type code.
	 */
	public static class CatList {
		public List<Cat> liuxue;
		public List<Cat> haiwai;
		public List<Cat> yiming;
	}

	public static class CountryBean {
		public int country_id;
		public String country_name;
	}

	public static class EducationBean {
		public int education_id;
		public String education_name;
	}

	public static class MajorBean {
		public int major_id;
		public String major_name;
	}

	public static class PriceRangeBean {
		public String min;
		public String max;
		public String name;
	}

	private CatList categories;
	private List<CountryBean> country;
	private List<EducationBean> education;
	private List<MajorBean> major;
	private List<PriceRangeBean> price_range;

	/**
	 * Type 7 selects yiming, 1 selects liuxue, and any other value, such as 0 or 3, falls back to
	 * haiwai; a null chosen list throws at the loop.
	 */
	public List<TpyeGridListLayout.TypeBean> getCategories(int type) {
		List<Cat> cats;
		if (type == 7) {
			cats = categories.yiming;
		} else if (type == 1) {
			cats = categories.liuxue;
		} else {
			cats = categories.haiwai;
		}
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (Cat bean : cats) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			bean2.id = bean.cat_id + "";
			bean2.name = bean.cat_name;
			types.add(bean2);
		}
		return types;
	}

	public List<TpyeGridListLayout.TypeBean> getEducation() {
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (EducationBean bean : education) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			bean2.id = bean.education_id + "";
			bean2.name = bean.education_name;
			types.add(bean2);
		}
		return types;
	}

	public List<TpyeGridListLayout.TypeBean> getMajor() {
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (MajorBean bean : major) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			bean2.id = bean.major_id + "";
			bean2.name = bean.major_name;
			types.add(bean2);
		}
		return types;
	}

	public List<TpyeGridListLayout.TypeBean> getPrice_range() {
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (PriceRangeBean bean : price_range) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			// An empty min becomes "-1" and an empty max becomes "0", so min "" with max "5000"
			// gives "-1,5000", and min "1000" with max "" gives "1000,0"; a null min or max throws
			// at equals.
			bean2.id = (bean.min.equals("") ? "-1" : bean.min) + "," + (bean.max.equals("") ? "0" : bean.max);
			bean2.name = bean.name;
			types.add(bean2);
		}
		return types;
	}

	public List<TpyeGridListLayout.TypeBean> getCountry() {
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (CountryBean bean : country) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			bean2.id = bean.country_id + "";
			bean2.name = bean.country_name;
			types.add(bean2);
		}
		return types;
	}

	public void setMajor(List<MajorBean> major) {
		this.major = major;
	}

	/**
	 * Stores the reference as it is; getCategories reads its lists only when called.
	 */
	public void setCategories(CatList categories) {
		this.categories = categories;

	}

	public void setEducation(List<EducationBean> education) {
		this.education = education;

	}

	public void setPrice_range(List<PriceRangeBean> price_range) {
		this.price_range = price_range;

	}

	public void setCountry(List<CountryBean> country) {
		this.country = country;

	}
}
