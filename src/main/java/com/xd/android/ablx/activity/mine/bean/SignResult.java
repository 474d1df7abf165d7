/*
 * Holds one sign record: its id, a long creation time and points as text.
 */
package com.xd.android.ablx.activity.mine.bean;

public class SignResult {
	public long create_time;
	public String points;
	public int id;
}
