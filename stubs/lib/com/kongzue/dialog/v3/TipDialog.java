/*
 * Stand-in for com.kongzue.dialog.v3.TipDialog of the kongzue DialogV3 library (not served by any
 * registry). Drawn as an android.app.Dialog.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A small centred box that either waits (a spinner and a message, open until dismissed) or, once a
 * TYPE is set, tells a result (a sign and a message) and closes by itself after the tip time
 * (1500 ms unless set). WaitDialog makes them. The box cannot be cancelled with back or a touch
 * outside. The OnDismissListener is called once, when the box goes away.
 */
public class TipDialog extends BaseDialog {

    /**
     * Kind of result shown by a tip.
     */
    public enum TYPE {
        WARNING, SUCCESS, ERROR, OTHER
    }

    private static final List<TipDialog> SHOWING = new ArrayList<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            doDismiss();
        }
    };
    private CharSequence message;
    private TYPE type;
    private int tipTime = 1500;
    private OnDismissListener onDismissListener;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView signView;
    private TextView messageView;
    private boolean started;
    private boolean dismissed;

    TipDialog(Context context) {
        this.context = context;
    }

    /**
     * Closes every wait or tip box now open.
     */
    public static void dismiss() {
        for (TipDialog tipDialog : new ArrayList<>(SHOWING)) {
            tipDialog.doDismiss();
        }
    }

    public TipDialog setMessage(CharSequence message) {
        this.message = message;
        refresh();
        return this;
    }

    /**
     * Turns the box into a tip of this type, which closes after the tip time once it is shown.
     */
    public TipDialog setTip(TYPE type) {
        this.type = type;
        if (started) {
            refresh();
            startTimer();
        }
        return this;
    }

    /**
     * How long a tip stays, in milliseconds, counted from now.
     */
    public TipDialog setTipTime(int tipTime) {
        this.tipTime = tipTime;
        if (started && type != null) {
            startTimer();
        }
        return this;
    }

    public TipDialog setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public TipDialog show() {
        if (started) {
            return this;
        }
        started = true;
        SHOWING.add(this);
        Activity activity = findActivity(context);
        if (isAlive(activity)) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(createView(activity));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    doDismiss();
                }
            });
            refresh();
            dialog.show();
        }
        if (type != null) {
            startTimer();
        }
        return this;
    }

    @Override
    public void doDismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(autoDismiss);
        SHOWING.remove(this);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window went away with its activity
            }
        }
        if (started && onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    private void startTimer() {
        handler.removeCallbacks(autoDismiss);
        if (!dismissed) {
            handler.postDelayed(autoDismiss, tipTime);
        }
    }

    private View createView(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(dp(context, 10));
        box.setBackground(background);

        progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        signView = new TextView(context);
        signView.setTextColor(Color.WHITE);
        signView.setTextSize(30);
        signView.setGravity(Gravity.CENTER);
        box.addView(signView);

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(context, 10);
        box.addView(messageView, params);
        return box;
    }

    private void refresh() {
        if (messageView == null) {
            return;
        }
        progressBar.setVisibility(type == null ? View.VISIBLE : View.GONE);
        String sign = "";
        if (type == TYPE.SUCCESS) {
            sign = "\u2713";
        } else if (type == TYPE.WARNING) {
            sign = "!";
        } else if (type == TYPE.ERROR) {
            sign = "\u2715";
        }
        signView.setText(sign);
        signView.setVisibility(sign.isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
