/*
 * Stand-in for JPush (cn.jpush.android), which no registry serves.
 * A custom (pass-through) message as handed to JPushMessageReceiver.onMessage; fields filled from
 * the broadcast extras (see JPushInterface).
 */
package cn.jpush.android.api;

/**
 * One custom message.
 */
public class CustomMessage {

    public String messageId;
    public String title;
    public String message;
    /** Extra key/values as a JSON object. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='"
                + message + "', extra='" + extra + "'}";
    }
}
