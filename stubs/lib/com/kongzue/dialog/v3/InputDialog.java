/*
 * Stand-in for com.kongzue.dialog.v3.InputDialog of the kongzue DialogV3 library (not served by
 * any registry). Drawn as an android.app.AlertDialog holding an EditText.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;

/**
 * A question with a text field and an OK button ("确定"). The OK listener gets the text typed;
 * returning true keeps the dialog open, returning false (or no listener) closes it.
 */
public class InputDialog extends BaseDialog {

    private final Context context;
    private InputInfo inputInfo;
    private CharSequence title;
    private CharSequence message;
    private OnInputDialogButtonClickListener onOkButtonClickListener;
    private AlertDialog dialog;

    private InputDialog(Context context) {
        this.context = context;
    }

    public static InputDialog build(Context context) {
        return new InputDialog(context);
    }

    /**
     * Kept for the caller; the stand-in draws every style as the platform dialog.
     */
    public InputDialog setStyle(DialogSettings.STYLE style) {
        return this;
    }

    public InputDialog setInputInfo(InputInfo inputInfo) {
        this.inputInfo = inputInfo;
        return this;
    }

    public InputDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public InputDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener listener) {
        this.onOkButtonClickListener = listener;
        return this;
    }

    /**
     * Shows the dialog on the activity behind the context (nothing when it is gone).
     */
    public InputDialog show() {
        Activity activity = findActivity(context);
        if (!isAlive(activity)) {
            return this;
        }
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setId(android.R.id.edit); // the start command's `type edit TEXT`
        if (inputInfo != null && inputInfo.getMAX_LENGTH() > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputInfo.getMAX_LENGTH())});
        }
        FrameLayout holder = new FrameLayout(activity);
        int side = dp(activity, 20);
        holder.setPadding(side, 0, side, 0);
        holder.addView(input);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(holder)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (onOkButtonClickListener == null || !onOkButtonClickListener.onClick(InputDialog.this, v, text)) {
                    doDismiss();
                }
            }
        });
        return this;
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
