/*
 * Stand-in for XXPermissions (com.hjq.permissions, 9.x API), which no registry serves.
 * Written from the app's callers only: the permission names the app uses.
 */
package com.hjq.permissions;

/**
 * Permission names.
 */
public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";

    private Permission() {
    }
}
