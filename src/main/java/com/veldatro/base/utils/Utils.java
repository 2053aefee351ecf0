package com.veldatro.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.veldatro.base.utils.callback.TimeOutCallback;
import com.veldatro.base.utils.statusbar.StatusBarUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens: text checks, network state, status bar, version compare,
 * time and money formatting, masking of phone and card numbers, and the hand-over to AMap.
 * Money values are kept to two decimals, rounded half up.
 */
public class Utils {
    //显示用的时间格式
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    //服务器可能返回的时间格式
    private static final String[] SERVER_TIME_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd"
    };
    //高德地图包名
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * 字符串是否有内容
     *
     * @return true when the text is neither null, blank nor "null"
     */
    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0 && !"null".equals(s.trim());
    }

    /**
     * 当前是否有网络
     */
    public static boolean isNetwork() {
        return NetworkUtils.isConnected();
    }

    /**
     * 延时回调，在主线程执行
     *
     * @param seconds  the wait in seconds
     * @param callback called once on the main thread after the wait
     */
    public static void timeOut(int seconds, final TimeOutCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.timeOut();
            }
        }, seconds * 1000L);
    }

    /**
     * 沉浸式状态栏：透明状态栏，顶部view加上状态栏高度
     *
     * @param activity the screen
     * @param view     the top view of the screen (title bar or layout)
     */
    public static void immersiveStatusBar(Activity activity, View view) {
        StatusBarUtils.darkMode(activity);
        StatusBarUtils.setPaddingSmart(activity, view);
    }

    /**
     * 是否需要更新
     *
     * @param current the installed version, e.g. "1.0.0"
     * @param server  the version the server offers, e.g. "1.0.1"
     * @return true when server is higher than current; false when either is empty or not a dotted
     * number
     */
    public static boolean isUpdata(String current, String server) {
        if (!isNotEmpty(current) || !isNotEmpty(server)) {
            return false;
        }
        try {
            String[] currents = current.trim().split("\\.");
            String[] servers = server.trim().split("\\.");
            int length = Math.max(currents.length, servers.length);
            for (int i = 0; i < length; i++) {
                int c = i < currents.length ? Integer.parseInt(currents[i].trim()) : 0;
                int s = i < servers.length ? Integer.parseInt(servers[i].trim()) : 0;
                if (s != c) {
                    return s > c;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 时间戳转时间
     *
     * @param millis epoch milliseconds
     * @return e.g. "2019-06-01 10:00:00"
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 服务器时间转显示时间
     *
     * @param time epoch milliseconds as text, "yyyy-MM-dd HH:mm:ss" or an ISO form
     * @return the time as "yyyy-MM-dd HH:mm:ss"; "" for no time, the text itself when it cannot be
     * read
     */
    public static String initTime(String time) {
        if (!isNotEmpty(time)) {
            return "";
        }
        String text = time.trim();
        if (text.matches("\\d{11,}")) {
            return getTime(Long.parseLong(text));
        }
        // "Z" and "+08:00" are written as "+0000" and "+0800" for the Z pattern.
        String zoned = text.replaceAll("Z$", "+0000").replaceAll("([+-]\\d{2}):(\\d{2})$", "$1$2");
        for (String pattern : SERVER_TIME_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                Date date = format.parse(pattern.endsWith("Z") ? zoned : text);
                if (date != null) {
                    return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(date);
                }
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return text;
    }

    /**
     * 金额保留两位小数
     *
     * @return the amount rounded half up to two decimals; 0 for empty or unreadable text
     */
    public static double efficacyPriceDouble(String price) {
        BigDecimal value = toMoney(price);
        return value.doubleValue();
    }

    /**
     * 金额保留两位小数
     */
    public static double efficacyPriceDouble(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 金额显示，两位小数
     *
     * @return e.g. "120.50"; "0.00" for empty or unreadable text
     */
    public static String efficacyPriceString(String price) {
        return toMoney(price).toPlainString();
    }

    /**
     * 金额显示，两位小数
     */
    public static String efficacyPriceString(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal toMoney(String price) {
        if (!isNotEmpty(price)) {
            return BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
        }
        try {
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
        }
    }

    /**
     * 手机号中间四位隐藏
     *
     * @return e.g. "138****8000"; shorter text is returned as it is, null as ""
     */
    public static String getStarMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        String text = mobile.trim();
        if (text.length() < 7) {
            return text;
        }
        return text.substring(0, 3) + "****" + text.substring(7);
    }

    /**
     * 银行卡号只显示后四位
     *
     * @return e.g. "**** **** **** 1234"; shorter text is returned as it is, null as ""
     */
    public static String hideBankCardNum(String cardNum) {
        if (cardNum == null) {
            return "";
        }
        String text = cardNum.replace(" ", "");
        if (text.length() <= 4) {
            return text;
        }
        return "**** **** **** " + text.substring(text.length() - 4);
    }

    /**
     * 是否全是数字
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }

    /**
     * 拆分图片地址
     *
     * @param images comma-separated paths, e.g. "a.jpg,b.jpg"
     * @return the non-empty paths in order; empty for no text
     */
    public static List<String> resolutionString(String images) {
        List<String> list = new ArrayList<>();
        if (!isNotEmpty(images)) {
            return list;
        }
        for (String image : images.split(",")) {
            if (isNotEmpty(image)) {
                list.add(image.trim());
            }
        }
        return list;
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 跳转高德地图路线规划（驾车）
     *
     * @param slat start latitude, "" for the current location
     * @param slon start longitude, "" for the current location
     * @param dlat destination latitude
     * @param dlon destination longitude
     */
    public static void aMapRoute(Context context, String slat, String slon, String dlat, String dlon) {
        Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&slat=" + Uri.encode(slat) + "&slon=" + Uri.encode(slon) + "&sname="
                + "&dlat=" + Uri.encode(dlat) + "&dlon=" + Uri.encode(dlon) + "&dname="
                + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(AMAP_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("请先安装高德地图");
        }
    }
}
