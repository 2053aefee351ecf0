/*
 * Sets up the app process. onCreate caches the application context, starts the third-party SDKs,
 * registers app-status and activity-lifecycle listeners, and then registers three broadcast
 * receivers. The receivers are stored in fields that onTerminate reads when it unregisters them.
 * The cached context must be set before initRxtool and initAliYun, because both read it.
 */
package com.veldatro.ibbaj.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.security.realidentity.RPVerify;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.veldatro.base.utils.activitymanger.ActivityManagerUtils;
import com.veldatro.ibbaj.view.receiver.NetWorkReceiver;
import com.veldatro.ibbaj.view.receiver.OrderRemindReceiver;
import com.veldatro.ibbaj.view.receiver.RelaunchAppReceiver;
import com.tamsiree.rxkit.RxTool;
import com.tencent.bugly.Bugly;

public class MainApplication extends Application {

    /**
     * Assigned in onCreate before any init call; initRxtool and initAliYun pass this field, so
     * moving them above that assignment would hand them null.
     */
    private Context applicationContext;

    /**
     * These three fields are set only by initBroadcast, and unRegisterReceiver checks each one for
     * null before it unregisters it.
     */
    private NetWorkReceiver netWorkReceiver;
    private OrderRemindReceiver orderRemindReceiver;
    private RelaunchAppReceiver relaunchAppReceiver;

    MainApplication mainApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mainApplication = this;

        // Must stay ahead of the init calls below, which read the cached context.
        applicationContext = getApplicationContext();
        initRxtool();
        initDB();
        initAliYun();
        initAliYunAndroid();
        //初始化bugl
        initBugly();
        initBaseOkhttp();
        initJPush();

        registerAppListener();
        initBroadcast();

    }

    /**
     * 初始化广播
     */
    private void initBroadcast() {
        // Each receiver matches only its own custom action string, so a sender must use exactly
        // these strings. Registered at runtime and not exported, they stay active until
        // unRegisterReceiver runs.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.veldatro.base.view.receiver.OrderRemindReceiver");
        orderRemindReceiver = new OrderRemindReceiver();
        registerOwnReceiver(orderRemindReceiver, filter);

        IntentFilter filterNet = new IntentFilter();
        filterNet.addAction("com.veldatro.base.view.receiver.NetWorkReceiver");
        netWorkReceiver = new NetWorkReceiver();
        registerOwnReceiver(netWorkReceiver, filterNet);

        IntentFilter filterRepeatLogin = new IntentFilter();
        filterRepeatLogin.addAction("com.veldatro.base.view.receiver.RelaunchAppReceiver");
        relaunchAppReceiver = new RelaunchAppReceiver();
        registerOwnReceiver(relaunchAppReceiver, filterRepeatLogin);
    }

    /**
     * Registers a receiver that only this app can reach: not exported from API 33, and behind the
     * app's own signature permission before it.
     */
    private void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33, so older versions fall through to
        // the overload that takes a broadcast permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The permission name is built from the package name. For a package com.example.app it
            // is "com.example.app.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION". The null scheduler
            // delivers onReceive on the main thread.
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void initDB() {
    }


    /**
     * 监听App前后台切换
     */
    private void registerAppListener() {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {

            @Override
            public void onForeground(Activity activity) {
            }

            @Override
            public void onBackground(Activity activity) {
            }
        });

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the resume callback does work. It records each newly resumed activity as
                // current, so the value holds the most recently resumed one. Pausing, stopping or
                // destroying that activity leaves it in place until another activity resumes.
                ActivityManagerUtils.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initJPush() {
        // Debug logging is turned off before init, so the setting is in place when the SDK starts.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void initBaseOkhttp() {
    }

    private void initAliYunAndroid() {
    }

    private void initAliYun() {
        RPVerify.init(applicationContext);
    }


    private void initBugly() {
        // The third argument is the debug flag, here off.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initRxtool() {
        RxTool.init(applicationContext);
    }

    /**
     * 逆初始化 广播
     */
    private void unRegisterReceiver() {
        // Each receiver is null-checked on its own, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (null != netWorkReceiver) {
            unregisterReceiver(netWorkReceiver);
        }
        if (null != orderRemindReceiver) {
            unregisterReceiver(orderRemindReceiver);
        }
        if (null != relaunchAppReceiver) {
            unregisterReceiver(relaunchAppReceiver);
        }
    }


    @Override
    public void onTerminate() {
        // Receivers are released before the superclass call. Android calls onTerminate only in
        // emulated process environments, so on a device they stay registered for the life of the
        // process.
        unRegisterReceiver();
        super.onTerminate();
    }

}
