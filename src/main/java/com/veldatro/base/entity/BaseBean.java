package com.veldatro.base.entity;

/**
 * Common reply envelope {"flag","resultCode","message","data"}. resultCode is an int so a reply
 * without it reads as 0 instead of throwing; 20000 means success.
 */
public class BaseBean {
    //请求是否成功
    private boolean flag;
    //结果码 20000 成功
    private int resultCode;
    //提示信息
    private String message;
    //返回数据 (余额、提示文本等)
    private Object data;

    public boolean isFlag() {
        return flag;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
