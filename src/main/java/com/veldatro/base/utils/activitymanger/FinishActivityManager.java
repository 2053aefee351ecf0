package com.veldatro.base.utils.activitymanger;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open screens so that one screen can close another (finishActivity), all of them
 * (finishAllActivity, e.g. on logout) or the whole app (exitApp). Screens are held weakly and
 * removed when destroyed, so a screen that never removes itself is not leaked.
 */
public class FinishActivityManager {

    private static final FinishActivityManager MANAGER = new FinishActivityManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private FinishActivityManager() {
    }

    public static FinishActivityManager getManager() {
        return MANAGER;
    }

    /**
     * 添加Activity
     */
    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 移除Activity（页面销毁时）
     */
    public synchronized void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            if (item == null || item == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            if (item == null) {
                iterator.remove();
            } else if (item.getClass().equals(cls)) {
                iterator.remove();
                if (!item.isFinishing()) {
                    item.finish();
                }
            }
        }
    }

    /**
     * 结束全部的Activity
     */
    public synchronized void finishAllActivity() {
        for (WeakReference<Activity> reference : activities) {
            Activity item = reference.get();
            if (item != null && !item.isFinishing()) {
                item.finish();
            }
        }
        activities.clear();
    }

    /**
     * 退出应用程序：关闭全部页面，进程交给系统回收
     */
    public void exitApp() {
        finishAllActivity();
    }
}
