/*
 * Holds one calendar day as public fields with a 1-based month. The static helpers ask
 * java.util.Calendar about a month, converting to its 0-based months.
 */
package com.brararex.androidviewmananger.calener;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 日历上的一天，month从1开始
 */
public class CustomDate implements Serializable {

	private static final long serialVersionUID = 1L;

	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		// 月份超出1到12时折算到前后的年份
		if (month > 12) {
			month = 1;
			year++;
		} else if (month < 1) {
			month = 12;
			year--;
		}
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/** 今天 */
	public CustomDate() {
		Calendar c = Calendar.getInstance();
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = c.get(Calendar.DAY_OF_MONTH);
	}

	/** 这个月有几天 */
	static int getMonthDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, so only the year, month and day 1 set below
		// decide the answer.
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 这个月1号是星期几，0是星期日 */
	static int getWeekDayFromDate(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting one gives 0 for Sunday
		// through 6 for Saturday.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	boolean isSameDay(CustomDate other) {
		return other != null && year == other.year && month == other.month && day == other.day;
	}
}
