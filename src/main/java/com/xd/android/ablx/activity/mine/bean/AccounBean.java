/*
 * Wraps a list of account entries, each holding two names and integer role, type, status and
 * relation codes; both levels are Serializable.
 */
package com.xd.android.ablx.activity.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AccounBean implements Serializable{
	public ArrayList<AccounItem> list;

	public static class AccounItem implements Serializable {
		public String real_name;
		public String user_name;
		public int role;
		public int type;
		public int status;
		public int relation_id;
	}
}
