/*
 * Stand-in for JPush (cn.jpush.android), which no registry serves.
 * A custom (pass-through) message as handed to JPushMessageReceiver.onMessage; the app reads
 * nothing of it.
 */
package cn.jpush.android.api;

/**
 * One custom message.
 */
public class CustomMessage {
}
