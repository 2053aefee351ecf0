/*
 * Handles the broadcast carrying a pushed notification, reading it under the same extra keys that
 * JPushCustomMessageReceiver.startRecevier writes. The extras JSON is parsed into a
 * NotificationBean. For an InnerChain jump, an in-app floating notice shows the push title and
 * content, and tapping it opens OrderMessageRemindListActivity with the bean's extras. Any other
 * jump type shows a server-error toast. The broadcast is aborted whether or not anything was
 * shown.
 */
package com.veldatro.ibbaj.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnNotificationClickListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.Notification;
import com.veldatro.base.entity.NotificationBean;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.view.activity.OrderMessageRemindListActivity;

/**
 * 广播 监听订单推送
 *
 */
public class OrderRemindReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Gson parses the extras JSON; with no extras there is no bean, which is why the check
        // below tests the string first.
        NotificationBean notificationBean = new Gson().fromJson(intent.getStringExtra("jpushMessageExtras"), new TypeToken<NotificationBean>() {
        }.getType());

        // The extras string is tested before the bean so that a missing bean is never
        // dereferenced.
        if (Utils.isNotEmpty(intent.getStringExtra("jpushMessageExtras")) && Utils.isNotEmpty(notificationBean.getTypesOfJumps())) {
            //内链指向应用内页面
            if (notificationBean.getTypesOfJumps().equals("InnerChain")) {
                // Both branches build the same notice with the same click action. For InnerChain,
                // an OrderPush and any other notification type both end up opening the order list
                // when tapped.
                if (notificationBean.getNotificationType().equals("OrderPush")) {
                    Notification.mode = Notification.Mode.FLOATING_WINDOW;//FLOATING_WINDOW是在应用内悬浮展示的效果，默认为NOTIFICATION模式
                    // The notice body comes from the jpushMessage extra and its title from
                    // jpushTitle, as startRecevier set them.
                    Notification.build(context, intent.getStringExtra("jpushMessage"))
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)//显示样式，支持STYLE_IOS、STYLE_MATERIAL
                            .setIconResId(R.drawable.service_app_logo)//设置图标
                            .setTitle(intent.getStringExtra("jpushTitle"))//设置标题
                            .setDurationTime(Notification.DURATION_TIME.LONG)//显示时长
                            .setOnNotificationClickListener(new OnNotificationClickListener() {
                                @Override
                                public void onClick() {
                                    // The listener runs later, when the user taps, long after
                                    // onReceive has returned. It uses the captured context and
                                    // bean.
                                    startClass(context, notificationBean, OrderMessageRemindListActivity.class);
                                }
                            })//点击事件
                            .showNotification();//显示通知
                } else {
                    Notification.mode = Notification.Mode.FLOATING_WINDOW;//FLOATING_WINDOW是在应用内悬浮展示的效果，默认为NOTIFICATION模式
                    Notification.build(context, intent.getStringExtra("jpushMessage"))
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)//显示样式，支持STYLE_IOS、STYLE_MATERIAL
                            .setIconResId(R.drawable.service_app_logo)//设置图标
                            .setTitle(intent.getStringExtra("jpushTitle"))//设置标题
                            .setDurationTime(Notification.DURATION_TIME.LONG)//显示时长
                            .setOnNotificationClickListener(new OnNotificationClickListener() {
                                @Override
                                public void onClick() {
                                    startClass(context, notificationBean, OrderMessageRemindListActivity.class);
                                }
                            })//点击事件
                            .showNotification();//显示通知
                }

            } else {
                //其他类型消息通知
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        }
        // This runs on every path, including when there are no extras and nothing was shown.
        abortBroadcast();//终止广播的传递，这样其他的接收器就无法接收到这条广播
    }

    /**
     * 跳转对应页面
     */
    public void startClass(Context context, NotificationBean notificationBean, Class<?> intentClass) {
        try {
            Intent intent = new Intent(context, intentClass);
            intent.putExtra("notificationInfo", notificationBean.getExtras());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            LogUtils.a("跳转异常 " + throwable);
        }

    }
}
