/*
 * Drives a verification-code resend countdown on a TextView: every tick shows the whole seconds
 * left and keeps the view unclickable, and onFinish restores the request label and makes the view
 * clickable again. The countdown begins when a caller invokes start() from CountDownTimer.
 */
package com.veldatro.base.utils.time;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeOut extends CountDownTimer {
    private TextView textView;

    public TimeOut(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows as 59s.
        setButtonInfo(millisUntilFinished/1000L+"s后重发",false);
    }

    @Override
    public void onFinish() {
        setButtonInfo("获取验证码",true);
    }

    /**
     * enabled true enables the view and false disables it, so there are no repeat taps during the
     * countdown.
     */
    private void setButtonInfo(String s, boolean enabled) {
        textView.setText(s);
        if (enabled){
            textView.setTextColor(Color.parseColor("#ED6C1D"));
        }else{
            textView.setTextColor(Color.parseColor("#777777"));
        }
        textView.setClickable(enabled);
    }
}
