/*
 * Stand-in for JPush's Xiaomi channel plugin (cn.jpush.android.service), which no registry
 * serves. Written from the app's callers only: the app's Xiaomi receiver hands each Xiaomi
 * callback to it, and it passes the message on to JPush, i.e. as the JPush broadcast to the
 * app's package (see cn.jpush.android.api.JPushInterface):
 *   pass-through message -> ACTION_MESSAGE_RECEIVED, arrived -> ACTION_NOTIFICATION_RECEIVED,
 *   clicked -> ACTION_NOTIFICATION_OPENED; title -> EXTRA_TITLE, description (content for a
 *   pass-through message) -> EXTRA_CONTENT, extra map -> EXTRA_EXTRAS as a JSON object,
 *   messageId -> EXTRA_MSG_ID. Command and registration results are only logged.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Passes Xiaomi push messages to JPush.
 */
public class PluginXiaomiPlatformsReceiver {

    private static final String TAG = "JPush";

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        forward(context, JPushInterface.ACTION_MESSAGE_RECEIVED, message, message.getContent());
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        forward(context, JPushInterface.ACTION_NOTIFICATION_OPENED, message, message.getDescription());
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        forward(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, message, message.getDescription());
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "xiaomi command result: " + message);
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "xiaomi register result: " + message);
    }

    private static void forward(Context context, String action, MiPushMessage message, String content) {
        Intent intent = new Intent(action)
                .setPackage(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, message.getMessageId())
                .putExtra(JPushInterface.EXTRA_TITLE, message.getTitle())
                .putExtra(JPushInterface.EXTRA_CONTENT, content)
                .putExtra(JPushInterface.EXTRA_EXTRAS, new JSONObject(message.getExtra()).toString());
        context.sendBroadcast(intent);
    }
}
