/*
 * Stores seven private lists of id and name pairs and converts each one to
 * TpyeGridListLayout.TypeBean on request. Every getter walks its stored list and builds a fresh
 * list, putting the int id into id as a decimal string and copying the name unchanged, so edits to
 * a returned list never reach the stored one. Only major and country have setters here; the other
 * five lists stay null unless they are filled by other means.
 */
package com.xd.android.ablx.activity.shop.bean;

import com.xd.android.ablx.view.TpyeGridListLayout;

import java.util.ArrayList;
import java.util.List;

public class SchoolListFiterResult {

	public static class RankBean {
		public String rank_name;
		/**
		 * Defaults to 0, so a rank entry without a value becomes the id "0" in getRank.
		 */
		public int rank = 0;
	}

	public static class LanBean {
		public int lan_id;
		public String lan_name;
	}

	public static class CountryBean {
		public int country_id;
		public String country_name;
	}

	public static class TuitionBean {
		public int tuition_id;
		public String tuition_name;
	}

	public static class ScholarshipBean {
		public int scholarship_id;
		public String scholarship_name;
	}

	public static class MajorBean {
		public int major_id;
		public String major_name;
	}

	public static class LevelBean {
		public int level_id;
		public String level_name;
	}

	/**
	 * If any of these is still null, its getter throws NullPointerException at the loop; an empty
	 * list gives an empty result.
	 */
	private List<RankBean> rank;
	private List<CountryBean> country;
	private List<TuitionBean> tuition;
	private List<ScholarshipBean> scholarship;
	private List<MajorBean> major;
	private List<LevelBean> level;
	private List<LanBean> lan;

	public List<TpyeGridListLayout.TypeBean> getRank() {
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (RankBean bean : rank) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			// Appending to "" turns the int into text, so rank 3 with rank_name "Top" gives id "3"
			// and name "Top".
			bean2.id = bean.rank + "";
			bean2.name = bean.rank_name;
			types.add(bean2);
		}
		return types;
	}

	public List<TpyeGridListLayout.TypeBean> getLan() {
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (LanBean bean : lan) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			bean2.id = bean.lan_id + "";
			bean2.name = bean.lan_name;
			types.add(bean2);
		}
		return types;
	}

	public List<TpyeGridListLayout.TypeBean> getTuition() {
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (TuitionBean bean : tuition) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			bean2.id = bean.tuition_id + "";
			bean2.name = bean.tuition_name;
			types.add(bean2);
		}
		return types;
	}

	public List<TpyeGridListLayout.TypeBean> getScholarship() {
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (ScholarshipBean bean : scholarship) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			bean2.id = bean.scholarship_id + "";
			bean2.name = bean.scholarship_name;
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

	/**
	 * Reads the level list despite the getter's spelling, so level_id 2 becomes id "2".
	 */
	public List<TpyeGridListLayout.TypeBean> getLever() {
		List<TpyeGridListLayout.TypeBean> types = new ArrayList<TpyeGridListLayout.TypeBean>();
		for (LevelBean bean : level) {
			TpyeGridListLayout.TypeBean bean2 = new TpyeGridListLayout.TypeBean();
			bean2.id = bean.level_id + "";
			bean2.name = bean.level_name;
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

	/**
	 * Keeps the given list itself, not a copy, so later changes to it show up in the next getMajor
	 * call.
	 */
	public void setMajor(List<MajorBean> major) {
		this.major = major;
	}

	/**
	 * Works like setMajor: the reference is stored and read by getCountry at call time.
	 */
	public void setCountry(List<CountryBean> country) {
		this.country = country;

	}
}
