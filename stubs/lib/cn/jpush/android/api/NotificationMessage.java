/*
 * Stand-in for JPush (cn.jpush.android), which no registry serves.
 * A notification as handed to JPushMessageReceiver; fields filled from the broadcast extras
 * (see JPushInterface).
 */
package cn.jpush.android.api;

/**
 * One notification message.
 */
public class NotificationMessage {

    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** Extra key/values as a JSON object. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
