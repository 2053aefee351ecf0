/*
 * Stand-in for XXPermissions (com.hjq.permissions, 9.x API), which no registry serves.
 * Written from the app's callers only: with(activity).permission(...).request(OnPermission),
 * hasPermission(Context, String...) and startApplicationDetails(Context).
 *
 * Runtime permissions are asked through the activity's ActivityResultRegistry, so the answer
 * comes back through the activity's onRequestPermissionsResult (under Robolectric: grant with
 * ShadowApplication.grantPermissions, then call activity.onRequestPermissionsResult with the
 * request code of ShadowActivity.getLastRequestedPermission()).
 * The special permissions (MANAGE_EXTERNAL_STORAGE, SYSTEM_ALERT_WINDOW,
 * ACCESS_NOTIFICATION_POLICY) cannot be asked with the system dialog: they count as granted when
 * checkSelfPermission or their own system check says so, otherwise they are reported denied
 * (never = true). Below Android 11 MANAGE_EXTERNAL_STORAGE does not exist and counts as granted.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permission checks and requests.
 */
public final class XXPermissions {

    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    private static final String ACCESS_NOTIFICATION_POLICY = "android.permission.ACCESS_NOTIFICATION_POLICY";

    /** Makes each registry key unique. */
    private static final AtomicInteger REQUEST_KEY = new AtomicInteger();

    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(ComponentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(ComponentActivity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Adds permissions to ask.
     */
    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * Asks the permissions not yet granted and reports to the callback on the main thread:
     * hasPermission with the granted ones (if any), then noPermission with the denied ones (if any).
     */
    public void request(final OnPermission callback) {
        final List<String> asked = new ArrayList<>(permissions);
        List<String> toAsk = new ArrayList<>();
        for (String permission : asked) {
            if (!isSpecial(permission) && !isGranted(activity, permission)) {
                toAsk.add(permission);
            }
        }
        if (toAsk.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    report(asked, Collections.<String, Boolean>emptyMap(), callback);
                }
            });
            return;
        }
        final List<ActivityResultLauncher<String[]>> holder = new ArrayList<>(1);
        ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(
                "XXPermissions#" + REQUEST_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        if (!holder.isEmpty()) {
                            holder.get(0).unregister();
                        }
                        report(asked, result, callback);
                    }
                });
        holder.add(launcher);
        launcher.launch(toAsk.toArray(new String[0]));
    }

    private void report(List<String> asked, Map<String, Boolean> result, OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : asked) {
            if (Boolean.TRUE.equals(result.get(permission)) || isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (isSpecial(permission)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, never);
        }
    }

    /**
     * True when every given permission is granted.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system page of this app, where permissions can be granted by hand.
     */
    public static void startApplicationDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean isSpecial(String permission) {
        return MANAGE_EXTERNAL_STORAGE.equals(permission)
                || SYSTEM_ALERT_WINDOW.equals(permission)
                || ACCESS_NOTIFICATION_POLICY.equals(permission);
    }

    private static boolean isGranted(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (!isSpecial(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        }
        switch (permission) {
            case MANAGE_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
            case SYSTEM_ALERT_WINDOW:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
            default:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return true;
                }
                NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                return manager != null && manager.isNotificationPolicyAccessGranted();
        }
    }
}
