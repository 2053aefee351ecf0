/*
 * Stand-in for JPush (cn.jpush.android), the push service, which no registry serves.
 * Written from the app's callers only: setDebugMode, init, getRegistrationID.
 *
 * There is no push server. init(Context) gives the device a registration id (32 hex characters,
 * made once and kept in the SharedPreferences file "cn.jpush.android.stub", key
 * "registration_id") and, the first time, tells the app's JPushMessageReceiver (onRegister).
 * Messages reach the app as broadcasts to its own package, which a JPushMessageReceiver subclass
 * declared in the manifest with these actions hands to its callbacks:
 *   ACTION_NOTIFICATION_RECEIVED  "cn.jpush.android.stub.NOTIFICATION_RECEIVED"  -> onNotifyMessageArrived
 *   ACTION_NOTIFICATION_OPENED    "cn.jpush.android.stub.NOTIFICATION_OPENED"    -> onNotifyMessageOpened
 *   ACTION_NOTIFICATION_DISMISSED "cn.jpush.android.stub.NOTIFICATION_DISMISSED" -> onNotifyMessageDismiss
 *   ACTION_MESSAGE_RECEIVED       "cn.jpush.android.stub.MESSAGE_RECEIVED"       -> onMessage (custom message)
 *   ACTION_REGISTRATION           "cn.jpush.android.stub.REGISTRATION"           -> onRegister
 * Extras (all String except EXTRA_NOTIFICATION_ID, an int):
 *   EXTRA_MSG_ID "cn.jpush.android.MSG_ID", EXTRA_NOTIFICATION_ID "cn.jpush.android.NOTIFICATION_ID",
 *   EXTRA_TITLE "cn.jpush.android.TITLE" (notificationTitle),
 *   EXTRA_CONTENT "cn.jpush.android.CONTENT" (notificationContent),
 *   EXTRA_EXTRAS "cn.jpush.android.EXTRAS" (a JSON object: notificationExtras),
 *   EXTRA_REGISTRATION_ID "cn.jpush.android.REGISTRATION_ID".
 * The stand-in shows no status-bar notification itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Push set-up.
 */
public final class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.stub.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.stub.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.stub.NOTIFICATION_DISMISSED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.stub.MESSAGE_RECEIVED";
    public static final String ACTION_REGISTRATION = "cn.jpush.android.stub.REGISTRATION";

    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_CONTENT = "cn.jpush.android.CONTENT";
    public static final String EXTRA_EXTRAS = "cn.jpush.android.EXTRAS";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    static final String TAG = "JPush";
    private static final String PREFS = "cn.jpush.android.stub";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Whether setDebugMode(true) was called.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Registers the device: makes its registration id once and tells the app's receiver.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_REGISTRATION_ID, null) != null) {
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        if (debugMode) {
            Log.d(TAG, "registered: " + id);
        }
        app.sendBroadcast(new Intent(ACTION_REGISTRATION)
                .setPackage(app.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /**
     * The device's registration id; "" before init.
     */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }
}
