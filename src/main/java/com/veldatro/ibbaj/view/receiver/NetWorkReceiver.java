/*
 * Reacts to a connectivity broadcast by deciding whether any Wi-Fi or mobile network is connected.
 * When none is found, it shows an in-app floating notice that the network is down. Before API 21
 * it asks for the mobile and Wi-Fi networks by type; from API 21 on it walks every network the
 * system reports. Each path ends with an empty type string as the signal to notify, and the
 * broadcast is then aborted.
 */
package com.veldatro.ibbaj.view.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.Notification;
import com.veldatro.ibbaj.R;

/**
 * 网络状态检测
 *
 */
public class NetWorkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {//检测网络变化

        // The same ConnectivityManager serves both the old per-type lookup and the newer
        // per-network lookup below.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //网络连接变化的时候会发广播
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//当前系统版本号为21以下的处理
            @SuppressLint("MissingPermission") NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            @SuppressLint("MissingPermission") NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            String type = "";
            // A device without that radio has no NetworkInfo for it: it counts as disconnected.
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();

            // The three labels only separate the connected cases from the last one. Only an empty
            // type leads to the notice below.
            if (wifiConnected && mobConnected) {
                type = "WIFI已连接,移动数据已连接";
            } else if (wifiConnected && !mobConnected) {
                type = "WIFI已连接,移动数据已断开";
            } else if (!wifiConnected && mobConnected) {
                type = "WIFI已断开,移动数据已连接";
            } else {
                actionNofication(context, "");
                type = "";
            }
            if (type.equals("")) {
                actionNofication(context, "网络已断开");
            }
        } else {
            // With an empty network array the loop never runs, type stays empty and the
            // disconnected notice is shown.
            Network[] networks = manager.getAllNetworks();
            String type = "";
            NetworkInfo networkInfo;
            for (int i = 0; i < networks.length; i++) {
                networkInfo = manager.getNetworkInfo(networks[i]);
                // A network that has no NetworkInfo, or is not connected, resets type to empty.
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {//wifi连接
                        LogUtils.a("当前处于  wifi  网络");
                        type = "WIFI";
                    } else if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {//移动数据连接
                        LogUtils.a("当前处于  移动  网络");
                        type = "移动";
                    }
                } else {
                    LogUtils.a("当前处于  无网装填需要通知");
                    type = "";
                }
            }
            if (type.equals("")) {
                actionNofication(context, "网络已断开");
            }
        }
        abortBroadcast();//终止广播的传递，这样其他的接收器就无法接收到这条广播
    }

    /**
     * 通知栏显示网络状态
     */
    public void actionNofication(Context context, String chindText) {
        // Notification.mode is a static field shared with other callers such as
        // OrderRemindReceiver, so it is set before every build.
        Notification.mode = Notification.Mode.FLOATING_WINDOW;//FLOATING_WINDOW是在应用内悬浮展示的效果，默认为NOTIFICATION模式
        // No click listener is set, so tapping this notice does nothing.
        Notification.build(context, chindText)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)//显示样式，支持STYLE_IOS、STYLE_MATERIAL
                .setIconResId(R.drawable.service_app_logo)//设置图标
                .setTitle("网络状态")//设置标题
                .setDurationTime(Notification.DURATION_TIME.LONG)//显示时长
                .setOnNotificationClickListener(null)//点击事件
                .showNotification();//显示通知
    }

}
