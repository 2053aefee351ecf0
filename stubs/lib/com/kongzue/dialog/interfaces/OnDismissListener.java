/*
 * Stand-in for com.kongzue.dialog.interfaces.OnDismissListener of the kongzue DialogV3 library
 * (not served by any registry).
 */
package com.kongzue.dialog.interfaces;

/**
 * A dialog has gone away.
 */
public interface OnDismissListener {

    void onDismiss();
}
