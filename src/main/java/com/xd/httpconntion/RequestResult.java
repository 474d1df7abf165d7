/*
 * Plain holder for one request: its action number, URL, parameter map and method.
 */
package com.xd.httpconntion;

import java.util.HashMap;

/**
 * 一次请求: 编号, 地址, 参数与请求方式
 */
public class RequestResult<T> {
	public static final int GET = 0;
	public static final int POST = 1;

	public int action;
	public String url;
	public HashMap<String, Object> map;
	/**
	 * GET or POST, chosen by the controllers from their isPost flag.
	 */
	public int Method;

	public RequestResult(int action, String url, HashMap<String, Object> map, int Method) {
		this.action = action;
		this.url = url;
		this.map = map;
		this.Method = Method;
	}
}
