/*
 * Stand-in for com.kongzue.dialog.util.DialogSettings of the kongzue DialogV3 library (not served
 * by any registry): the look choices of the dialogs.
 */
package com.kongzue.dialog.util;

/**
 * Look choices passed to the dialogs' setStyle / setTheme.
 */
public class DialogSettings {

    /**
     * Drawing style. The stand-in draws every style as the platform dialog.
     */
    public enum STYLE {
        STYLE_IOS
    }

    /**
     * Colour theme: LIGHT gives the platform's light alert-dialog theme.
     */
    public enum THEME {
        LIGHT
    }
}
