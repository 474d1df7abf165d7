/*
 * Pairs two groups of string arrays. SHBean and LXBean are inner, not static, classes, so each
 * instance needs an enclosing NoopsycheFirterBean.
 */
package com.xd.android.ablx.activity.shop.bean;

public class NoopsycheFirterBean {
	public SHBean yiming;
	public LXBean liuxue;

	public class SHBean {
		public String[] immigration_purpose;
		public String[] immigration_budget;
	}

	public class LXBean {
		public String[] gpa;
		public String[] intention_country;
		public String[] forecast_results;
		public String[] want_degree;
	}

}
