package com.veldatro.base.utils.activitymanger;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity resumed last (MainApplication sets it from the lifecycle callbacks) so
 * code without a screen of its own, such as a receiver, can show a dialog on it. Held weakly, so
 * a destroyed activity is not kept alive; getCurrentActivity is then null.
 */
public class ActivityManagerUtils {

    private static final ActivityManagerUtils INSTANCE = new ActivityManagerUtils();

    private WeakReference<Activity> currentActivity;

    private ActivityManagerUtils() {
    }

    public static ActivityManagerUtils getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
