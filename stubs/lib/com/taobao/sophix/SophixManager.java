/*
 * Stand-in for Sophix hot-fix (com.taobao.sophix), which no registry serves.
 * Written from the app's callers only. There is no patch service: initialize() and
 * queryAndLoadNewPatch() load nothing and tell the PatchLoadStatusListener (if set), on the
 * calling thread, onLoad(MODE_NONE = 0, CODE_NO_PATCH = 6, "no patch", 0).
 */
package com.taobao.sophix;

import android.app.Application;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * Patch set-up and queries.
 */
public final class SophixManager {

    /** Mode reported: nothing was handled. */
    public static final int MODE_NONE = 0;
    /** Code reported: there is no patch to load. */
    public static final int CODE_NO_PATCH = 6;

    private static final String TAG = "Sophix";
    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private boolean debug;
    private PatchLoadStatusListener listener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * Keys of the patch service; unused, as there is no service.
     */
    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SophixManager setEnableFullLog() {
        this.debug = true;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Loads the patch already on the device: there is none.
     */
    public void initialize() {
        reportNoPatch("initialize");
    }

    /**
     * Asks for a newer patch: there is none.
     */
    public void queryAndLoadNewPatch() {
        reportNoPatch("queryAndLoadNewPatch");
    }

    private void reportNoPatch(String step) {
        if (debug) {
            Log.d(TAG, step + ": no patch (app version " + appVersion + ", context " + context + ")");
        }
        if (listener != null) {
            listener.onLoad(MODE_NONE, CODE_NO_PATCH, "no patch", 0);
        }
    }
}
