/*
 * Stand-in for JPush (cn.jpush.android), which no registry serves.
 * Base of the app's push receiver: a BroadcastReceiver whose onReceive hands a delivered message
 * to the callback for its action. Actions and extras: see cn.jpush.android.api.JPushInterface.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * Receives JPush events; override the callbacks wanted.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (JPushInterface.isDebugMode()) {
            Log.d("JPush", "received " + action);
        }
        switch (action) {
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                onNotifyMessageArrived(context, notification(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notification(intent));
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                onMessage(context, new CustomMessage());
                break;
            case JPushInterface.ACTION_REGISTRATION:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        message.notificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRAS);
        return message;
    }

    /** A custom (pass-through) message arrived. */
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /** A notification arrived. */
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /** A notification was tapped. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /** A notification was dismissed. */
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /** The device got its registration id. */
    public void onRegister(Context context, String registrationId) {
    }
}
