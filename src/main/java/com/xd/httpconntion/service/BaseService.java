/*
 * Lazily created shared instance that sends requests through Utils.getHttpData and offers request
 * helpers. The helpers build a sorted parameter map, build an encoded URL, copy a HashMap into a
 * JSONObject and check whether a response holds data. The params map and jsonData belong to that
 * single instance, so every caller shares them.
 */
package com.xd.httpconntion.service;

import android.content.Context;
import android.text.TextUtils;

import com.xd.httpconntion.utils.AES;
import com.xd.httpconntion.utils.Utils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {
	public static BaseService instance;
	private TreeMap<String, String> params = null;
	protected String jsonData;

	/**
	 * 懒汉单例模式
	 * 
	 * @return
	 */
	public static BaseService getInstance() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new BaseService();
		}
		return instance;
	}

	protected TreeMap<String, String> getParams() {
		if (this.params == null) {
			// Keys are ordered by their String.valueOf form. When either key is null, the
			// comparator returns 0.
			this.params = new TreeMap<String, String>(new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					if (o1 != null && o2 != null) {
						return String.valueOf(o1).compareTo(String.valueOf(o2));
					}
					return 0;
				}
			});

		}
		return params;
	}

	/**
	 * 添加输入参数
	 * 
	 * @param name
	 * @param object
	 */
	protected void setParam(String name, Object object) {
		// Only String values are stored, trimmed under a trimmed, non-empty name. setParam(" id ",
		// " 5 ") stores "id" to "5", and other value types are ignored.
		if (object instanceof String) {
			if (!TextUtils.isEmpty(name) && object != null) {
				getParams().put(name.trim(), String.valueOf(object).trim());
			}
		} else {
			return;
		}
	}

	/**
	 * 方法链接加密 连接
	 * 
	 * @param controlName
	 * @param actionName
	 * @return
	 */
	protected String setUrl(String controlName, String actionName) {
		// The base address, controlName and actionName are joined with no separator. The bytes of
		// that text in the default charset go to AES.encodeBytes.
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://api.service.example/");
		buffer.append(controlName);
		buffer.append(actionName);
		return AES.encodeBytes(buffer.toString().getBytes());
	}

	/**
	 * 链接服务器
	 * 
	 * @param context
	 * @param Method
	 * @param URL
	 * @param object
	 * @return
	 * @throws Exception
	 */
	public String post(Context context, int Method, String URL,
			HashMap<String, Object> object) throws Exception {
		return Utils.getHttpData(context, Method, URL, object);
	}

	public JSONObject getJson(HashMap<String, Object> bean) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		Object o = null;
		for (String key : bean.keySet()) {
			o = bean.get(key);
			jsonObject.put(key, o);
		}
		return jsonObject;
	}

	/**
	 * 判断是否合法
	 * 
	 * @param jsonData
	 * @return
	 */
	public boolean validateMessage(String jsonData) throws MsException {
		// Returns false for null, for "", and for trimmed "{}", "[]" or either marker text. A
		// whitespace-only string trims to "", matches none of these, and returns true.
		if (jsonData != null && !"".equals(jsonData)
				&& !jsonData.trim().equals("{}") && !jsonData.trim().equals("[]")
				&& !jsonData.trim().equals("找不到相关数据")
				&& !jsonData.trim().equals("NO_DATA")) {
			return true;
		} else {
			return false;
		}
	}

	protected String getJsonData() {
		return jsonData;
	}

	protected void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
