/*
 * Stand-in for Sophix hot-fix (com.taobao.sophix), which no registry serves.
 * The application the manifest names: it creates the real application class named by
 * @SophixEntry (on a class nested in the subclass, or on the subclass itself), attaches it to
 * this application's base context in attachBaseContext and runs its onCreate from onCreate.
 * Because the system only knows this application, activity lifecycle events are forwarded to
 * the callbacks the real application registered on itself (read from
 * android.app.Application#mActivityLifecycleCallbacks), and onConfigurationChanged, onLowMemory,
 * onTrimMemory and onTerminate are handed on. Broadcast receivers the real application
 * registers go through the shared base context and need no forwarding.
 */
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stub application that starts the real one.
 */
public class SophixApplication extends Application {

    private static final String TAG = "SophixApplication";

    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Class<? extends Application> entry = findEntry();
        if (entry == null || entry.isInstance(this)) {
            return;
        }
        try {
            Constructor<? extends Application> constructor = entry.getDeclaredConstructor();
            constructor.setAccessible(true);
            realApplication = constructor.newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(realApplication, base);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the application " + entry.getName(), e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication != null) {
            registerActivityLifecycleCallbacks(new Forwarder());
            realApplication.onCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (realApplication != null) {
            realApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (realApplication != null) {
            realApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (realApplication != null) {
            realApplication.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        if (realApplication != null) {
            realApplication.onTerminate();
        }
        super.onTerminate();
    }

    /**
     * The class named by @SophixEntry on this class, on a class nested in it or in a superclass.
     */
    private Class<? extends Application> findEntry() {
        for (Class<?> type = getClass(); type != null && type != SophixApplication.class; type = type.getSuperclass()) {
            SophixEntry entry = type.getAnnotation(SophixEntry.class);
            if (entry != null) {
                return entry.value();
            }
            for (Class<?> nested : type.getDeclaredClasses()) {
                entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    return entry.value();
                }
            }
        }
        return null;
    }

    /**
     * The activity lifecycle callbacks registered on the real application, at the time of asking.
     */
    private List<ActivityLifecycleCallbacks> realCallbacks() {
        List<ActivityLifecycleCallbacks> copy = new ArrayList<>();
        try {
            Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            field.setAccessible(true);
            Object list = field.get(realApplication);
            if (list instanceof List) {
                synchronized (list) {
                    for (Object callback : (List<?>) list) {
                        copy.add((ActivityLifecycleCallbacks) callback);
                    }
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "cannot read the real application's lifecycle callbacks", e);
        }
        return copy;
    }

    /**
     * Hands this application's activity lifecycle events to the real application's callbacks.
     */
    private class Forwarder implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleCallbacks callback : realCallbacks()) {
                callback.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityLifecycleCallbacks callback : realCallbacks()) {
                callback.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleCallbacks callback : realCallbacks()) {
                callback.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleCallbacks callback : realCallbacks()) {
                callback.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifecycleCallbacks callback : realCallbacks()) {
                callback.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifecycleCallbacks callback : realCallbacks()) {
                callback.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifecycleCallbacks callback : realCallbacks()) {
                callback.onActivityDestroyed(activity);
            }
        }
    }
}
