/*
 * Builds and shows a pay-password dialog with a Builder. The Builder's constructor inflates the
 * layout and connects the close button, the cancel listener and the password watcher. The setters
 * fill the three text views and store the listener. show() displays the dialog, sizes its window
 * and focuses the password field. The listener is read when each event happens, so setListener
 * works both before and after show(). The completed flag belongs to one Builder, so a Builder
 * reports a password only once.
 */
package com.veldatro.ibbaj.view.views.dialog.lunzige;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.view.views.view.InputPassView;

/**
 * Bottom dialog asking for the six-digit pay password, with a title, a subtitle and the amount.
 * As soon as six digits are typed the dialog closes itself and hands the password to
 * OnListener.onCompleted; closing it without a password calls OnListener.onCancel.
 */
public final class PayPasswordDialog {

    /**
     * InputPassView limits its text to six characters, so 6 is the largest length it can report.
     */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * The class cannot be created; only its nested Builder builds dialogs.
     */
    private PayPasswordDialog() {
    }

    public static final class Builder {

        private final BaseDialog dialog;
        private final TextView titleView;
        private final TextView subTitleView;
        private final TextView moneyView;
        private final InputPassView passView;
        private OnListener listener;
        /**
         * The password is handed on once, even if the text changes again while the dialog closes.
         */
        private boolean completed;

        public Builder(Context context) {
            dialog = new BaseDialog(context);
            dialog.setContentView(R.layout.pay_password_dialog);
            titleView = dialog.findViewById(R.id.payPasswordDialogTitle);
            subTitleView = dialog.findViewById(R.id.payPasswordDialogSubTitle);
            moneyView = dialog.findViewById(R.id.payPasswordDialogMoney);
            passView = dialog.findViewById(R.id.payPasswordDialogView);
            View closeView = dialog.findViewById(R.id.payPasswordDialogClose);

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This calls cancel rather than dismiss, so the close button goes through the
                    // cancel listener below and reaches OnListener.onCancel.
                    dialog.cancel();
                }
            });
            // Back key, outside touch and the close button all end here.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                }
            });
            passView.setOnPasswordChangedListener(new InputPassView.OnPasswordChangedListener() {
                @Override
                public void setPasswordChanged(int length) {
                    // dismiss does not fire the cancel listener, so a completed entry calls
                    // onCompleted and never onCancel.
                    if (length == PASSWORD_LENGTH && !completed) {
                        completed = true;
                        dialog.dismiss();
                        if (listener != null) {
                            // The password is read after dismiss, because dismissing does not
                            // clear the field's text.
                            listener.onCompleted(dialog, passView.getPassword());
                        }
                    }
                }
            });

            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // The keyboard opens as soon as the dialog appears, so the user can type the
                // digits straight away.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        public Builder setTitle(CharSequence title) {
            titleView.setText(title);
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            subTitleView.setText(subTitle);
            return this;
        }

        public Builder setMoney(CharSequence money) {
            moneyView.setText(money);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public BaseDialog show() {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                // The window is set to the full screen width and to the height of its content once
                // the dialog is showing.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Focusing the password view sends the typed digits to it.
            passView.requestFocus();
            return dialog;
        }
    }

    public interface OnListener {
        /**
         * Six digits were typed; the dialog is already dismissed.
         */
        void onCompleted(BaseDialog dialog, String password);

        /**
         * Called only when the dialog is closed without six digits; a completed entry dismisses
         * the dialog instead.
         */
        void onCancel(BaseDialog dialog);
    }
}
