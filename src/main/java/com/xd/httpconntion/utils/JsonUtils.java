package com.xd.httpconntion.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JSON 与对象互转
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T parseJson2Obj(String json, Class<T> cls) throws Exception {
		// Null JSON text gives null.
		return gson.fromJson(json, cls);
	}

	/** A JSON array as a list of cls. */
	public static <T> ArrayList<T> parseJson2List(String json, Class<T> cls) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		// The top level must be a JSON array, otherwise getAsJsonArray throws
		// IllegalStateException.
		for (JsonElement item : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(gson.fromJson(item, cls));
		}
		return list;
	}

	/** The value of key in a JSON object, as text (an object or array as its JSON). */
	public static String getJson2String(String json, String key) throws Exception {
		// A missing key throws JSONException. A JSON null gives "null".
		return new JSONObject(json).get(key).toString();
	}

	public static String parseObj2Json(Object obj) {
		return gson.toJson(obj);
	}
}
