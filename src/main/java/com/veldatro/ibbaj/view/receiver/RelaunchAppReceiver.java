/*
 * Reacts to its broadcast by showing a dialog on the current foreground activity, asking whether
 * to restart after a patch download. Confirming calls relaunchApp, which starts the app's launch
 * activity and kills the current process. The activity held by ActivityManagerUtils must be an
 * AppCompatActivity for the cast to succeed.
 */
package com.veldatro.ibbaj.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.veldatro.base.utils.activitymanger.ActivityManagerUtils;

/**
 * 重启app 接收者
 *
 */
public class RelaunchAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast throws ClassCastException if the tracked current activity is not an
        // AppCompatActivity.
        MessageDialog.build((AppCompatActivity) ActivityManagerUtils.getInstance().getCurrentActivity())
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTitle("重启通知")
                .setMessage("补丁下载成功，是否需要重启")
                .setOkButton("确定重启")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        relaunchApp(context, baseDialog);
                        return false;
                    }
                })
                .show();
        abortBroadcast();//终止广播的传递，这样其他的接收器就无法接收到这条广播
    }

    /**
     * 重启app
     */
    private void relaunchApp(Context context, BaseDialog baseDialog) {
        // The launch activity is started and this process ends, so the app comes back in a new
        // process that loads the downloaded patch.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogUtils.a("null == packageManager");
            return;
        }
        // The launch intent is null when the package has no launcher activity; then nothing
        // restarts and only the dialog is dismissed.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // 清除启动页之上的所有Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            // The process is killed right after the start request, so the launch activity comes up
            // in a fresh process.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // This line is reached only when no launch intent was found, because killProcess ends
        // execution otherwise.
        baseDialog.doDismiss();
    }
}
