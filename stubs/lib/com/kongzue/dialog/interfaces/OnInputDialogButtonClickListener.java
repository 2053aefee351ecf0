/*
 * Stand-in for com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener of the kongzue
 * DialogV3 library (not served by any registry).
 */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * A button of an InputDialog was pressed, with the text typed. Return true to keep the dialog
 * open, false to let it close.
 */
public interface OnInputDialogButtonClickListener {

    boolean onClick(BaseDialog baseDialog, View v, String inputStr);
}
