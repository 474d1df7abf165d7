/*
 * Singleton wrapper over the private preferences file userInfo, which stores the account, the
 * password and integer settings. Each method opens the file through the Context it is given.
 */
package com.xd.httpconntion.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存账号, 密码与各项设置
 */
public class UserInfoSharedPreferences {
	private static final String NAME = "userInfo";
	private static UserInfoSharedPreferences instance;

	public static synchronized UserInfoSharedPreferences getInstance() {
		if (instance == null) {
			instance = new UserInfoSharedPreferences();
		}
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 保存登录的账号与密码 */
	public void setUserNumber(Context context, String account, String password) {
		// commit writes at once on the calling thread; the account and password are read back with
		// getUserInfoStringKey under the keys userAccount and userPass.
		prefs(context).edit().putString("userAccount", account).putString("userPass", password).commit();
	}

	/** 清除保存的账号与密码 */
	public void clearAP(Context context) {
		prefs(context).edit().remove("userAccount").remove("userPass").commit();
	}

	public String getUserInfoStringKey(Context context, String key) {
		// A missing key gives null here and 0 in getUserInfoIntKey.
		return prefs(context).getString(key, null);
	}

	public int getUserInfoIntKey(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public void setInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
