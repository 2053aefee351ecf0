/*
 * Stand-in for com.kongzue.dialog.util.InputInfo of the kongzue DialogV3 library (not served by
 * any registry): limits of the text field of an InputDialog.
 */
package com.kongzue.dialog.util;

/**
 * Settings of an InputDialog's text field.
 */
public class InputInfo {

    private int MAX_LENGTH = -1;

    /**
     * The most characters that can be typed; -1 (the default) for no limit.
     */
    public InputInfo setMAX_LENGTH(int MAX_LENGTH) {
        this.MAX_LENGTH = MAX_LENGTH;
        return this;
    }

    public int getMAX_LENGTH() {
        return MAX_LENGTH;
    }
}
