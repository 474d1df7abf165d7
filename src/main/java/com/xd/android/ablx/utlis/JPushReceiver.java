/*
 * Receives JPush broadcasts and turns custom messages into local notifications. onReceive branches
 * on the broadcast action. A custom message has its extras JSON parsed into a JsonPush, which
 * picks the tap target, and a notification is shown only while the app is not in the foreground.
 * Opening a notification starts SplashActivity when the app is in the background. Registration and
 * received-notification broadcasts lead to no further action.
 */
package com.xd.android.ablx.utlis;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.xd.android.ablx.activity.main.SplashActivity;
import com.xd.android.ablx.bean.JsonPush;
import com.xd.android.ablx.utlis.api.APIManager;

@SuppressLint("NewApi")
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "jpsh";

    private NotificationUtil notificationUtil;
    /**
     * Static, so every receiver instance in the process shares one counter.
     */
    private static int idCounter;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early on a null context or intent, so a broken broadcast does nothing.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        LogA.e("action-----------"+action);
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)){
            Bundle bundle = intent.getExtras();
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            handleMessageReceived(context, intent);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context,
            // which is not an activity.
            if (!AndroidUtil.isRunningForeground(context)) {
                Intent mainIntent = new Intent(context, SplashActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }
    }

    private void handleMessageReceived(Context context, Intent intent) {
        // Fetched lazily the first time a message arrives on this instance.
        if (notificationUtil == null) {
            notificationUtil = NotificationUtil.getInstance(context);
        }
        Bundle bundle = intent.getExtras();
        String extrasJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String msgContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        LogA.e("extrasJson-----------"+extrasJson);
        LogA.e("msgContent-----------"+msgContent);
        // Empty or missing extras make fromJson return null; the message then goes without them.
        JsonPush orderPush = APIManager.GSON.fromJson(extrasJson, JsonPush.class);
        if (orderPush == null) {
            orderPush = new JsonPush();
        }
        // The text always comes from EXTRA_MESSAGE, replacing any message field that was in the
        // extras JSON.
        orderPush.message = msgContent;
        PendingIntent pendingIntent = orderPush.getPendingIntent(context);
        // In the foreground no notification is shown.
        if (!AndroidUtil.isRunningForeground(context)) {
            // Null means the user is not signed in, so tapping opens SplashActivity instead of the
            // notice list.
            if (pendingIntent == null) {
                Intent mainIntent = new Intent(context, SplashActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_ONE_SHOT);
            }
            showNotificationUtil(context, orderPush, msgContent, pendingIntent);
        }
    }

    private void showNotificationUtil(Context context, JsonPush orderPush, String msgContent, PendingIntent pendingIntent) {
        // The prefix increment gives the first message id 1 and the next id 2, so a new
        // notification does not reuse an earlier id.
        notificationUtil.show(++idCounter, null, msgContent, true, null, pendingIntent);
    }
}
