/*
 * Holds a three-level area tree: each entry has an id, a name and child entries, down to leaf
 * counties.
 */
package com.xd.android.ablx.bean;

import java.util.List;

public class CityModel {
	 public String id;
	 public String name;
	 public String pid;
	 public List<Code> sub;
	public class Code{
		public String id;
		public String name;
		public List<CodeCouny> sub;
	}
	public class CodeCouny{
		public String id;
		public String name;
	}
}
