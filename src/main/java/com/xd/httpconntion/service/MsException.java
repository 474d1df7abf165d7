/*
 * Checked exception carrying a message about bad server data.
 */
package com.xd.httpconntion.service;

/**
 * 服务端数据异常
 */
public class MsException extends Exception {
	public MsException(String message) {
		super(message);
	}
}
