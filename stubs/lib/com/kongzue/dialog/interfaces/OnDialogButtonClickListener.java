/*
 * Stand-in for com.kongzue.dialog.interfaces.OnDialogButtonClickListener of the kongzue DialogV3
 * library (not served by any registry).
 */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * A button of a MessageDialog was pressed. Return true to keep the dialog open, false to let it
 * close.
 */
public interface OnDialogButtonClickListener {

    boolean onClick(BaseDialog baseDialog, View v);
}
