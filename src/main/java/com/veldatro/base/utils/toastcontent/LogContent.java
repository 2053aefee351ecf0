/*
 * Holds label prefixes for log lines, each meant to be concatenated in front of a value, plus
 * fixed messages for download, load and reboot events.
 */
package com.veldatro.base.utils.toastcontent;

/**
 * The fields are public static but not final, so any code can reassign them and every later reader
 * sees the new text.
 */
public class LogContent {
    //成功
    public static String SUCCESS_CONTENT = "成功 --- > ";
    //失败
    public static String FAIL_CONTENT = "失败 --- > ";
    //空
    public static String NULL_CONTENT = " 空 ";
    //选择图片Url
    public static String SELETE_IMAGE_URL = "图片地址 - > ";
    //请求参数
    public static String REQUEST_PARAMETERS = "请求参数 - > ";
    //基础时间
    public static String TEXT_TIME_CONTENT = "时间 - > ";
    //集合大小
    public static String TEXT_LIST_SIZE_CONTENT = "集合数量 - > ";
    //请求时间
    public static String REQUEST_TIME = "请求时间 - > ";
    //响应内容
    public static String RESPONSE_CONTENT = "响应内容 - > ";
    //文本
    public static String TEXT_INFO_CONTENT = "文本 - > ";
    //阿里云 download sucess
    public static String SOPHIX_DOWNLOAD_SUCCESS = "阿里云 Sophix Download Success";
    //阿里云 load sucess
    public static String SOPHIX_LOAD_SUCCESS = "阿里云 Sophix Load Success";
    //阿里云 rebooting
    public static String SOPHIX_REBOOTING = "阿里云 Sophix Rebooting";

}
