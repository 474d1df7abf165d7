/*
 * Names of the paging request parameters, page and page_num, for list requests.
 */
package com.xd.android.ablx.utlis;

import java.util.HashMap;

/** 拼接HttpHead的工具*/
public class HttpUtils {
	public static final String LIST_PAGE = "page";
	public static final String LIST_PAGEINDEX = "page_num";
	public static void adHttpHead(HashMap<String, Object> param){
	}
}
