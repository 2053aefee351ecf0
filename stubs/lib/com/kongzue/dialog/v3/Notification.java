/*
 * Stand-in for com.kongzue.dialog.v3.Notification of the kongzue DialogV3 library (not served by
 * any registry). Drawn as a small android.app.Dialog at the top of the screen, or as a Toast when
 * no activity is open.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.kongzue.dialog.interfaces.OnNotificationClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * An in-app notice with an icon, a title and a message, floating at the top of the activity in
 * front (the one behind the context, else blankj's top activity) without blocking it. Tapping it
 * closes it and calls the click listener; it closes by itself after the duration. With no open
 * activity the title and message are shown in a Toast.
 */
public class Notification extends BaseDialog {

    /**
     * Where the notice is shown: FLOATING_WINDOW floats inside the app.
     */
    public enum Mode {
        FLOATING_WINDOW
    }

    /**
     * How long the notice stays: LONG is 4 seconds.
     */
    public enum DURATION_TIME {
        LONG
    }

    /**
     * Mode of every notice shown in the process.
     */
    public static Mode mode = Mode.FLOATING_WINDOW;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CharSequence message;
    private CharSequence title;
    private int iconResId;
    private OnNotificationClickListener onNotificationClickListener;
    private Dialog dialog;

    private Notification(Context context, CharSequence message) {
        this.context = context;
        this.message = message;
    }

    public static Notification build(Context context, CharSequence message) {
        return new Notification(context, message);
    }

    /**
     * Kept for the caller; the stand-in draws every style alike.
     */
    public Notification setStyle(DialogSettings.STYLE style) {
        return this;
    }

    public Notification setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public Notification setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * LONG, the only duration, is also the default.
     */
    public Notification setDurationTime(DURATION_TIME durationTime) {
        return this;
    }

    public Notification setOnNotificationClickListener(OnNotificationClickListener listener) {
        this.onNotificationClickListener = listener;
        return this;
    }

    /**
     * Shows the notice (on the main thread).
     */
    public Notification showNotification() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showNow();
            }
        });
        return this;
    }

    private void showNow() {
        Activity activity = findActivity(context);
        if (!isAlive(activity)) {
            activity = ActivityUtils.getTopActivity();
        }
        if (!isAlive(activity)) {
            String text = TextUtils.isEmpty(title) ? String.valueOf(message) : title + "\n" + message;
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView(activity));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doDismiss();
            }
        }, 4000);
    }

    private View createView(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(context, 12);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        box.setBackground(background);

        if (iconResId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconResId);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36));
            iconParams.rightMargin = dp(context, 10);
            box.addView(icon, iconParams);
        }

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(15);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF555555);
        messageView.setTextSize(13);
        texts.addView(messageView);
        box.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismiss();
                if (onNotificationClickListener != null) {
                    onNotificationClickListener.onClick();
                }
            }
        });
        return box;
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
