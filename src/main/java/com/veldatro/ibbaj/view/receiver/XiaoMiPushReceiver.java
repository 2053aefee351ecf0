/*
 * Receives Xiaomi push callbacks and forwards each one unchanged to JPush's Xiaomi plugin
 * receiver, so that JPush handles the Xiaomi channel. Every callback except pass-through messages
 * is also logged.
 */
package com.veldatro.ibbaj.view.receiver;

import android.content.Context;

import cn.jpush.android.service.PluginXiaomiPlatformsReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送推送消息回调
 *
 */

public class XiaoMiPushReceiver extends PushMessageReceiver {
    /**
     * One plugin receiver is created with each instance of this class and receives every forwarded
     * callback.
     */
    final PluginXiaomiPlatformsReceiver receiver = new PluginXiaomiPlatformsReceiver();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // 处理消息
        receiver.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // 点击通知时回调
        receiver.onNotificationMessageClicked(context, message);
        // The log comes after forwarding, so a failure inside the plugin skips it.
        LogUtils.a("MI-Push " + message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // 接收通知时回调
        receiver.onNotificationMessageArrived(context, message);
        LogUtils.a("MI-Push " + message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        receiver.onCommandResult(context, message);
        LogUtils.a("MI-Push " + message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        receiver.onReceiveRegisterResult(context, message);
        LogUtils.a("MI-Push " + message);
    }
}
