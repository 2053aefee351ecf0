/*
 * Receives JPush callbacks and turns them into in-app actions. When a notification arrives, its
 * title, content and extras JSON are rebroadcast as an ordered broadcast limited to this app's
 * package. When the user taps a notification, the extras JSON is parsed into a NotificationBean,
 * and an in-app order push opens the order reminder list. Dismiss and register callbacks only
 * defer to the superclass.
 */
package com.veldatro.ibbaj.view.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldatro.base.entity.NotificationBean;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.view.activity.OrderMessageRemindListActivity;

public class JPushCustomMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        // The action string has to match the intent filter of the receiver that should get the
        // arrival. The extra keys set in startRecevier are the ones OrderRemindReceiver reads
        // back.
        startRecevier(context, message, "com.veldatro.base.view.receiver.OrderRemindReceiver");
        LogUtils.a("极光 自定义消息 " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        //点击通知栏通知时，会回调此方法  ，根据类型跳转相对应的页面
        NotificationBean notificationBean = new Gson().fromJson(message.notificationExtras, new TypeToken<NotificationBean>() {
        }.getType());
        // The extras check comes first so that, when there are no extras and Gson yields no bean,
        // the bean is never dereferenced.
        if (Utils.isNotEmpty(message.notificationExtras) && Utils.isNotEmpty(notificationBean.getTypesOfJumps())) {
            //内链指向应用内页面
            if (notificationBean.getTypesOfJumps().equals("InnerChain")) {
                //通用类型 将不进行跳转
                if (notificationBean.getNotificationType().equals("OrderPush")) {
                    // Only an InnerChain jump with type OrderPush opens a page. InnerChain with
                    // any other type does nothing, and any other jump type shows the server-error
                    // toast instead.
                    startClass(context, notificationBean, OrderMessageRemindListActivity.class);
                }
            } else {
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {
    }

    /**
     * Copies the three notification fields into an intent whose action is supplied by the caller,
     * and sends it as an ordered broadcast.
     */
    public void startRecevier(Context context, NotificationMessage message, String recevierAction) {
        Intent intent = new Intent(recevierAction);
        // Only this app's own receivers may get the push, so no other app can read or abort it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("jpushTitle", message.notificationTitle);
        intent.putExtra("jpushMessage", message.notificationContent);
        intent.putExtra("jpushMessageExtras", message.notificationExtras);
        // Sent ordered so a receiver can call abortBroadcast and keep lower-priority receivers
        // from getting it.
        context.sendOrderedBroadcast(intent, null);
    }

    /**
     * 跳转对应页面
     */
    public void startClass(Context context, NotificationBean notificationBean, Class<?> intentClass) {
        try {
            // The context comes from a receiver, not an activity, so FLAG_ACTIVITY_NEW_TASK is
            // required to start an activity from it. CLEAR_TOP reuses an existing instance and
            // drops the activities above it.
            Intent intent = new Intent(context, intentClass);
            // Only the bean's extras travel to the page, under the key notificationInfo.
            intent.putExtra("notificationInfo", notificationBean.getExtras());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            // Any failure to start the page is logged and swallowed, so the push callback never
            // throws.
            LogUtils.a("跳转异常 " + throwable);
        }

    }
}
