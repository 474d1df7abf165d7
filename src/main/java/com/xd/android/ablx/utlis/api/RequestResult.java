/*
 * Generic response envelope with a status code, a message and a payload of type T, filled from
 * server JSON.
 */
package com.xd.android.ablx.utlis.api;

import java.io.Serializable;

public class RequestResult<T> implements Serializable{
	
	
	//没有登陆
	public static final int CODE_NO_LOGIN = 1;
	
	
	private static final long serialVersionUID = 5222138458567416307L;
	/**
	 * 状态码。
	 * */
	public int status;
	
	/**错误信息*/
	public String message;
	
	public T data;
}
