/*
 * Stand-in for com.lxj.xpopup.core.BasePopupView of the XPopup library (not served by any
 * registry). The popup is shown in an android.app.Dialog.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A popup: a view holding the layout getImplLayoutId(), shown in a Dialog on its activity. On the
 * first show() the layout is inflated into this view and onCreate() runs, so findViewById finds
 * the layout's views there. dismiss() closes it.
 */
public abstract class BasePopupView extends FrameLayout {

    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private boolean created;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /**
     * The layout of the popup's content.
     */
    protected abstract int getImplLayoutId();

    /**
     * Runs once, when the content is in place; look up its views here.
     */
    protected void onCreate() {
    }

    /**
     * Most width of the popup in pixels; 0 for no limit.
     */
    protected int getMaxWidth() {
        return 0;
    }

    /**
     * Most height of the popup in pixels; 0 for no limit.
     */
    protected int getMaxHeight() {
        return 0;
    }

    /**
     * Places the dialog's window (gravity and size).
     */
    protected abstract void placeWindow(Window window);

    /**
     * Set by XPopup.Builder: whether back and a touch outside close the popup.
     */
    public void applyDismissRules(boolean dismissOnBackPressed, boolean dismissOnTouchOutside) {
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    /**
     * Shows the popup on its activity (nothing when the activity is gone).
     */
    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return this;
        }
        if (dialog == null) {
            dialog = new Dialog(activity) {
                @Override
                public void onBackPressed() {
                    // back closes the popup only when the builder allows it
                    if (dismissOnBackPressed) {
                        super.onBackPressed();
                    }
                }
            };
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            if (!created) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                placeWindow(window);
            }
            if (!created) {
                created = true;
                onCreate();
            }
        }
        dialog.show();
        return this;
    }

    /**
     * Closes the popup.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window went away with its activity
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
    }

    private static int limit(int measureSpec, int max) {
        if (max <= 0) {
            return measureSpec;
        }
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
