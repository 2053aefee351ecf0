/*
 * Serves as the process entry point for Sophix hot-patching. In attachBaseContext it configures
 * and initializes SophixManager; in onCreate it asks for and loads any new patch. The nested
 * RealApplicationStub names MainApplication through @SophixEntry as the application the patch
 * framework runs. initialize must run in attachBaseContext before the query in onCreate.
 */
package com.veldatro.ibbaj.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // The base context has to be attached first, because initSophix uses getPackageManager and
        // getPackageName.
        super.attachBaseContext(base);

        initSophix();
    }

    //初始化 阿里云 sophix
    private void initSophix() {

        // If the package lookup throws, the exception is swallowed and null is passed to
        // setAppVersion.
        String appVersion = null;
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
        }

        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("YOUR_SOPHIX_APP_ID", "YOUR_SOPHIX_APP_SECRET", "YOUR_SOPHIX_RSA_SECRET")
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    // Only codes 1 and 9 are logged; every other status code is ignored.
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        // 1: patch loaded, 9: patch downloaded
                        if (code == 1) {
                            Log.i("师傅端 sophix ", "sophix load patch success!");
                        } else if (code == 9) {
                            Log.i("师傅端 sophix ", "阿里云 Sophix Download Success");
                        }
                    }
                }).initialize();


    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Relies on initialize having run earlier in attachBaseContext.
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    @Keep
    @SophixEntry(MainApplication.class)
    static class RealApplicationStub {
    }
}
