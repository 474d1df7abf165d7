/*
 * Performs the app's blocking HTTP calls and reports connection failures to screens. getHttpData
 * builds the address from the shared access_token and the form that encode makes from the
 * parameter map. It then sends the request and reads the whole reply as UTF-8 text. A connection
 * failure or a 404 is also announced through winState as a local broadcast, so any screen
 * listening for RECEIVER_WIN_STATE can switch its layout, and the caller still receives the
 * exception.
 */
package com.xd.httpconntion.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.xd.httpconntion.RequestResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求
 */
public class Utils {
	/** 登录后的令牌, 填入地址中的 {$access_token} */
	public static String access_token;

	/**
	 * Sends the parameters (GET in the address, POST as a form) and returns the reply's text. A
	 * 404 shows the 404 page and a failed connection the no-network page, through the
	 * RECEIVER_WIN_STATE broadcast.
	 */
	public static String getHttpData(Context context, int Method, String URL, HashMap<String, Object> map)
			throws Exception {
		// A null token is replaced by an empty string, so a logged-out caller still gets an
		// address with the placeholder removed; the token is URL-encoded because it lands inside
		// the query.
		String address = URL.replace("{$access_token}", access_token == null ? "" : URLEncoder.encode(access_token, "UTF-8"));
		String form = encode(map);
		// For GET the form goes into the query, joined with "&" when the address already has one;
		// for example "a.php?x=1" plus "k=v" becomes "a.php?x=1&k=v". An empty form adds nothing.
		if (Method == RequestResult.GET && form.length() > 0) {
			address += (address.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn;
		int code;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (Method == RequestResult.POST) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Reading the response code is what actually sends the request. Any IOException up to
			// here, including a timeout, raises state 2 before it is rethrown.
			code = conn.getResponseCode();
		} catch (IOException e) {
			winState(context, 2);
			throw e;
		}
		// A 404 raises state 1 and is thrown without reading the body.
		if (code == HttpURLConnection.HTTP_NOT_FOUND) {
			winState(context, 1);
			throw new IOException("404");
		}
		// Codes of 400 and above are read from the error stream, which can be null; the loop's
		// null check then leaves the body empty.
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		conn.disconnect();
		// Error codes are thrown only after the body has been drained and the connection closed;
		// the body text itself is dropped.
		if (code >= 400) {
			throw new IOException("HTTP " + code);
		}
		return body.toString("UTF-8");
	}

	/**
	 * Builds a URL-encoded form from the map in its iteration order and skips entries whose value
	 * is null; {a=1, b=null} gives "a=1". A null or empty map gives "".
	 */
	private static String encode(Map<String, Object> map) throws Exception {
		StringBuilder form = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return form.toString();
	}

	/**
	 * The broadcast goes through LocalBroadcastManager, so only receivers registered in this app's
	 * process see the state code.
	 */
	private static void winState(Context context, int state) {
		Intent intent = new Intent("RECEIVER_WIN_STATE");
		intent.putExtra("state", state);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
