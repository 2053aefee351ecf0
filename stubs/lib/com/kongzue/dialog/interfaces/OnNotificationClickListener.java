/*
 * Stand-in for com.kongzue.dialog.interfaces.OnNotificationClickListener of the kongzue DialogV3
 * library (not served by any registry).
 */
package com.kongzue.dialog.interfaces;

/**
 * A Notification was tapped; it then closes.
 */
public interface OnNotificationClickListener {

    void onClick();
}
