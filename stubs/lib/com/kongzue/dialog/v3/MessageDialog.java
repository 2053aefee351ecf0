/*
 * Stand-in for com.kongzue.dialog.v3.MessageDialog of the kongzue DialogV3 library (not served by
 * any registry). Drawn as an android.app.AlertDialog.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * A question with an OK button ("确定" unless set) and, when a cancel text or listener is given, a
 * cancel button. A button listener returning true keeps the dialog open; returning false (or no
 * listener) closes it.
 */
public class MessageDialog extends BaseDialog {

    private final Context context;
    private DialogSettings.THEME theme;
    private CharSequence title;
    private CharSequence message;
    private CharSequence okButton = "确定";
    private CharSequence cancelButton;
    private OnDialogButtonClickListener onOkButtonClickListener;
    private OnDialogButtonClickListener onCancelButtonClickListener;
    private AlertDialog dialog;

    private MessageDialog(Context context) {
        this.context = context;
    }

    public static MessageDialog build(Context context) {
        return new MessageDialog(context);
    }

    /**
     * Kept for the caller; the stand-in draws every style as the platform dialog.
     */
    public MessageDialog setStyle(DialogSettings.STYLE style) {
        return this;
    }

    public MessageDialog setTheme(DialogSettings.THEME theme) {
        this.theme = theme;
        return this;
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setOkButton(CharSequence okButton) {
        this.okButton = okButton;
        return this;
    }

    public MessageDialog setOkButton(CharSequence okButton, OnDialogButtonClickListener listener) {
        this.okButton = okButton;
        this.onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setCancelButton(CharSequence cancelButton) {
        this.cancelButton = cancelButton;
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        this.onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        this.onCancelButtonClickListener = listener;
        return this;
    }

    /**
     * Shows the dialog on the activity behind the context (nothing when it is gone).
     */
    public MessageDialog show() {
        Activity activity = findActivity(context);
        if (!isAlive(activity)) {
            return this;
        }
        AlertDialog.Builder builder = theme == DialogSettings.THEME.LIGHT
                ? new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                : new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setPositiveButton(okButton, null);
        boolean withCancel = cancelButton != null || onCancelButtonClickListener != null;
        if (withCancel) {
            builder.setNegativeButton(cancelButton != null ? cancelButton : "取消", null);
        }
        dialog = builder.create();
        dialog.show();
        bind(dialog.getButton(DialogInterface.BUTTON_POSITIVE), onOkButtonClickListener);
        if (withCancel) {
            bind(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), onCancelButtonClickListener);
        }
        return this;
    }

    private void bind(View button, final OnDialogButtonClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onClick(MessageDialog.this, v)) {
                    doDismiss();
                }
            }
        });
    }

    @Override
    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window went away with its activity
            }
        }
    }
}
