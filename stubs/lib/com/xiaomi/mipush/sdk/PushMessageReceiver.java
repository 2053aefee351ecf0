/*
 * Stand-in for Xiaomi push (com.xiaomi.mipush.sdk), which no registry serves.
 * Base of the app's Xiaomi push receiver: a BroadcastReceiver whose onReceive hands a delivered
 * message to the callback for its action. There is no Xiaomi push server; messages are
 * broadcasts to the app's package with these actions (declare the subclass in the manifest with
 * them):
 *   ACTION_PASS_THROUGH_MESSAGE "com.xiaomi.mipush.stub.PASS_THROUGH_MESSAGE" -> onReceivePassThroughMessage
 *   ACTION_NOTIFICATION_ARRIVED "com.xiaomi.mipush.stub.NOTIFICATION_ARRIVED" -> onNotificationMessageArrived
 *   ACTION_NOTIFICATION_CLICKED "com.xiaomi.mipush.stub.NOTIFICATION_CLICKED" -> onNotificationMessageClicked
 *   ACTION_COMMAND_RESULT       "com.xiaomi.mipush.stub.COMMAND_RESULT"       -> onCommandResult
 *   ACTION_REGISTER_RESULT      "com.xiaomi.mipush.stub.REGISTER_RESULT"      -> onReceiveRegisterResult
 * Message extras (String): "messageId", "title", "description", "content", and "extra", a JSON
 * object of string values (MiPushMessage.getExtra()).
 * Command extras: "command" (String), "resultCode" (long), "reason" (String),
 * "commandArguments" (ArrayList of String).
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives Xiaomi push events; override the callbacks wanted.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PASS_THROUGH_MESSAGE = "com.xiaomi.mipush.stub.PASS_THROUGH_MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.xiaomi.mipush.stub.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.stub.NOTIFICATION_CLICKED";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.stub.COMMAND_RESULT";
    public static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.stub.REGISTER_RESULT";

    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_COMMAND_ARGUMENTS = "commandArguments";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_PASS_THROUGH_MESSAGE:
                onReceivePassThroughMessage(context, message(intent));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, message(intent));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, message(intent));
                break;
            case ACTION_COMMAND_RESULT:
                onCommandResult(context, command(intent));
                break;
            case ACTION_REGISTER_RESULT:
                onReceiveRegisterResult(context, command(intent));
                break;
            default:
                break;
        }
    }

    private static MiPushMessage message(Intent intent) {
        MiPushMessage message = new MiPushMessage();
        message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
        message.setTitle(intent.getStringExtra(EXTRA_TITLE));
        message.setDescription(intent.getStringExtra(EXTRA_DESCRIPTION));
        message.setContent(intent.getStringExtra(EXTRA_CONTENT));
        String extra = intent.getStringExtra(EXTRA_EXTRA);
        if (extra != null) {
            try {
                JSONObject json = new JSONObject(extra);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    message.getExtra().put(key, json.optString(key));
                }
            } catch (JSONException e) {
                Log.w("MiPush", "extra is not a JSON object: " + extra);
            }
        }
        return message;
    }

    private static MiPushCommandMessage command(Intent intent) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand(intent.getStringExtra(EXTRA_COMMAND));
        message.setResultCode(intent.getLongExtra(EXTRA_RESULT_CODE, 0));
        message.setReason(intent.getStringExtra(EXTRA_REASON));
        ArrayList<String> arguments = intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS);
        if (arguments != null) {
            message.getCommandArguments().addAll(arguments);
        }
        return message;
    }

    /** A pass-through message arrived. */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /** A notification was tapped. */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /** A notification arrived. */
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    /** A command finished. */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /** Registration finished. */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
