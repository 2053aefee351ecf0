/*
 * Stand-in for XXPermissions (com.hjq.permissions, 9.x API), which no registry serves.
 * Written from the app's callers only.
 */
package com.hjq.permissions;

import java.util.List;

/**
 * Result of a {@link XXPermissions#request(OnPermission)}.
 */
public interface OnPermission {

    /**
     * Called when at least one of the asked permissions is granted.
     *
     * @param granted the granted permissions
     * @param all     true when every asked permission is granted
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * Called when at least one of the asked permissions is denied.
     *
     * @param denied the denied permissions
     * @param never  true when a denied permission can no longer be asked with the system
     *               dialog ("don't ask again", or a special permission only the settings can give)
     */
    void noPermission(List<String> denied, boolean never);
}
