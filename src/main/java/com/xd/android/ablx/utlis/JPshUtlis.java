/*
 * Registers the stored user's id as the JPush alias, together with the given tags; nothing is sent
 * when no user is stored.
 */
package com.xd.android.ablx.utlis;

import android.content.Context;

import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.dao.UserDao;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送: 以登录用户的 id 为别名登记, 带上服务器给的标签
 */
public class JPshUtlis {
	private static JPshUtlis instance;

	public static synchronized JPshUtlis getInstance() {
		if (instance == null) {
			instance = new JPshUtlis();
		}
		return instance;
	}

	/** 登记别名与标签; 未登录时不登记 */
	public void set(Context context, String[] tags) {
		UserResult user = UserDao.getInstance(context).get();
		if (user == null) {
			return;
		}
		// LinkedHashSet drops duplicates and keeps order, and null or empty tags are skipped too,
		// so {"a","","a","b"} becomes [a, b].
		Set<String> tagSet = new LinkedHashSet<String>();
		if (tags != null) {
			for (String tag : tags) {
				if (tag != null && tag.length() > 0) {
					tagSet.add(tag);
				}
			}
		}
		JPushInterface.setAliasAndTags(context.getApplicationContext(), user.getUser_id(), tagSet);
	}
}
