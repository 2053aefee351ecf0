/*
 * Stand-in for com.kongzue.dialog.interfaces.OnMenuItemClickListener of the kongzue DialogV3
 * library (not served by any registry).
 */
package com.kongzue.dialog.interfaces;

/**
 * An item of a BottomMenu was chosen; the menu then closes.
 */
public interface OnMenuItemClickListener {

    void onClick(String text, int index);
}
