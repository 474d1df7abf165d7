/*
 * Posts notifications through one shared NotificationManager. getInstance builds the singleton
 * from the first Context it gets and keeps only the application context. show() builds each
 * notification, creating the "push" channel first on Android 8.0 and later.
 */
package com.xd.android.ablx.utlis;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.xd.android.ablx.R;

/**
 * 通知栏消息
 */
public class NotificationUtil {
	private static final String CHANNEL_ID = "push";
	private static NotificationUtil instance;
	private final Context context;
	private final NotificationManager manager;

	private NotificationUtil(Context context) {
		// The application context is kept so the singleton holds no Activity.
		this.context = context.getApplicationContext();
		manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized NotificationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationUtil(context);
		}
		return instance;
	}

	/**
	 * 显示一条通知
	 * 
	 * @param id 通知编号, 相同编号替换旧的
	 * @param title 标题, 为空时用应用名
	 * @param content 内容
	 * @param autoCancel 点击后消失
	 * @param largeIcon 大图标, 可为空
	 * @param intent 点击时打开的页面
	 */
	@SuppressWarnings("deprecation")
	public void show(int id, String title, String content, boolean autoCancel, Bitmap largeIcon, PendingIntent intent) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// The channel is created only when missing, so later calls reuse it; its name is the
			// app name and its importance is the default.
			if (manager.getNotificationChannel(CHANNEL_ID) == null) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			// Before API 26 there are no channels, so the older constructor is used, and its
			// deprecation warning is suppressed on the method.
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title == null ? context.getString(R.string.app_name) : title)
				.setContentText(content)
				.setTicker(content)
				.setAutoCancel(autoCancel)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(intent);
		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		manager.notify(id, builder.build());
	}
}
