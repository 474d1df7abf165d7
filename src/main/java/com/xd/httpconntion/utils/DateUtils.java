/*
 * Static helpers that format the current date or time in the default time zone. Each call builds a
 * new SimpleDateFormat, so nothing is shared between calls.
 */
package com.xd.httpconntion.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String getMothMaxDay() {
		SimpleDateFormat dft = new SimpleDateFormat("MM月dd日");
		Calendar ca = Calendar.getInstance();
		// Moves the date to the last day of the current month. In a leap-year February the result
		// is "02月29日".
		ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
		return dft.format(ca.getTime());
	}

	public final static String getSimpDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
		Date currentDate = Calendar.getInstance().getTime();
		return formatter.format(currentDate);
	}

	public final static String getSimpDateMD() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		Date currentDate = Calendar.getInstance().getTime();
		return formatter.format(currentDate);
	}

	public static String getHour() {
		// Gives a two-digit 24-hour value, so 9 pm is "21". The result is also logged at error
		// level, as getDay does.
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		Date currentDate = Calendar.getInstance().getTime();
		String curTime = formatter.format(currentDate);
		Log.e("aa", "curTime-------" + curTime);
		return curTime;
	}

	public static String getDay() {
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		Date currentDate = Calendar.getInstance().getTime();
		String curTime = formatter.format(currentDate);
		Log.e("aa", "curTime-------" + curTime);
		return curTime;
	}

}
