/*
 * Stand-in for the JPush client's JPushInterface (cn.jpush.android.api), which is not served by
 * Maven Central: the broadcast actions and extras the app's JPushReceiver reads, and the alias and
 * tags registration JPshUtlis makes. There is no push service behind it: it registers nothing and
 * delivers nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private JPushInterface() {
	}

	/** Registers this device under the alias and tags; with no push service here, nothing happens. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}
}
