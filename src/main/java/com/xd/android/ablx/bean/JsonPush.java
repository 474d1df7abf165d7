/*
 * Holds the fields of a push message and builds the action for tapping its notification: the
 * notice list for a signed-in user, otherwise null.
 */
package com.xd.android.ablx.bean;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.xd.android.ablx.activity.mine.NoticeListActivity;
import com.xd.android.ablx.utlis.dao.UserDao;

import java.io.Serializable;

public class JsonPush implements Serializable{

	private static final long serialVersionUID = 1417559489927013248L;
	public String message;
	public String oid;
	public String url;
	public int op;
	public PendingIntent getPendingIntent(Context context) {
		UserDao userDao = UserDao.getInstance(context);
		// Null makes the caller fall back to its own target.
		if (!userDao.isLogin()) {
			return null;
		}
		Intent intent = new Intent(context, NoticeListActivity.class);
		// FLAG_ONE_SHOT lets this PendingIntent be sent once only.
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
	}
}
