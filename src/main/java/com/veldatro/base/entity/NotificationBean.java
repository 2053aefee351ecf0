package com.veldatro.base.entity;

/**
 * Extras of a JPush notification. typesOfJumps "InnerChain" points inside the app, and
 * notificationType "OrderPush" is a dispatch reminder; extras is passed on as text.
 */
public class NotificationBean {
    //跳转类型
    private String typesOfJumps;
    //通知类型
    private String notificationType;
    //附加信息
    private String extras;

    public String getTypesOfJumps() {
        return typesOfJumps;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getExtras() {
        return extras;
    }
}
