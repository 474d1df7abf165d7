package com.xd.httpconntion.utils;

/**
 * 全局状态
 */
public class Config {
	/** 是否已登录 */
	public static boolean isLogin = false;
}
