/*
 * Stand-in for Sophix hot-fix (com.taobao.sophix), which no registry serves.
 * Told the outcome of patch loading; see SophixManager for the codes this stand-in reports.
 */
package com.taobao.sophix.listener;

/**
 * Patch load outcome.
 */
public interface PatchLoadStatusListener {

    /**
     * @param mode               how the patch was handled
     * @param code               the outcome
     * @param info               the outcome in words
     * @param handlePatchVersion the patch version handled (0: none)
     */
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
