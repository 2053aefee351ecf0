/*
 * Launch screen that decides where the app starts. When the stored flag "isOneCi" is not "1", it
 * shows an agreement popup; accepting leads to the permission step, and declining finishes the
 * screen. When the flag is set, it waits through Utils.timeOut and then runs the same permission
 * step. Once permissions are held or granted, isLogin saves the flag and opens MainActivity or
 * LoginActivity depending on whether a uid is stored. The back key does nothing on this screen.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.activitymanger.FinishActivityManager;
import com.veldatro.base.utils.callback.TimeOutCallback;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.ibbaj.R;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class LucharActivity extends BaseMvpActivity {

    /**
     * Set only when the agreement popup is shown; isPersimess dismisses it if present, and it
     * stays null on launches that skip the popup.
     */
    private BasePopupView agreementPopu;
    /**
     * Passed whole to both the check and the request, so the check passes only when every entry is
     * held.
     */
    private String[] permissions = {"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA","android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.SYSTEM_ALERT_WINDOW","android.permission.ACCESS_NOTIFICATION_POLICY"};

    @Override
    protected int bindLayoutId() {
        return R.layout.luchar_activity;

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        isFirstTime();
    }

    @Override
    protected void initImmersion() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    public void isFirstTime(){
        // Only the exact string "1" counts; a missing key reads as "" and so leads to the popup.
        if(SPUtils.getInstance().getString("isOneCi","").equals("1")){
            // On a later launch the permission step starts after the delay given to Utils.timeOut,
            // with no popup.
            Utils.timeOut(2, new TimeOutCallback() {
                @Override
                public void timeOut() {

                    isPersimess();

                }
            });

        }else{

            // Neither back nor an outside tap closes this popup, so it ends only through the yes
            // button, or through the no button, which closes this screen.
            agreementPopu =
                    new XPopup.Builder(LucharActivity.this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new CustomPopup(this))
                            .show();

        }
    }

    /**
     * Below API 23 neither permission branch runs, so the method only closes the popup and the
     * screen stays open.
     */
    private void isPersimess(){
        if(agreementPopu!=null){
            agreementPopu.dismiss();
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){

            if (XXPermissions.hasPermission(this, permissions)){
                isLogin();
            }else{
                XXPermissions.with(this)
                        .permission(permissions)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // Any grant reaches here whether isAll is true or not, so a
                                // partial grant still moves on to isLogin.
                                isLogin();
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {

                                // This branch acts only when quick is true; otherwise the screen
                                // stays as it is. The first denied entry that matches one of the
                                // three names decides the outcome, and break ends the scan;
                                // entries matching none are passed over. For example, denied
                                // [CAMERA, SYSTEM_ALERT_WINDOW, ACCESS_FINE_LOCATION] skips
                                // CAMERA, shows the overlay notice and calls isLogin, and the
                                // location entry is never reached.
                                if(quick){
                                    for(int i=0;i<denied.size();i++){
                                        if(denied.get(i).equals("android.permission.SYSTEM_ALERT_WINDOW")){
                                            ToastUtils.showShort("请您通过此权限，否则收不到应用内通知");
                                            isLogin();
                                            break;
                                        }else if(denied.get(i).equals("android.permission.ACCESS_FINE_LOCATION")){
                                            ToastUtils.showShort("请您务必打开定位权限，否则无法进入app");
                                            FinishActivityManager.getManager().exitApp();
                                            break;
                                        }else if(denied.get(i).equals("android.permission.ACCESS_COARSE_LOCATION")){
                                            ToastUtils.showShort("请您务必打开定位权限，否则无法进入app");
                                            FinishActivityManager.getManager().exitApp();
                                            break;
                                        }

                                    }

                                }

                            }
                        });
            }
        }

    }


    public void isLogin(){
        // Marks the agreement as accepted so the next launch skips the popup. finish() keeps back
        // navigation from returning to this screen. Both permission callbacks may come here, and
        // the second one (or one after exitApp) must open nothing more.
        if(isFinishing()){
            return;
        }
        SPUtils.getInstance().put("isOneCi","1");
        // A non-empty stored uid leads to MainActivity, and an empty or missing one leads to
        // LoginActivity; either way this screen finishes.
        if(Utils.isNotEmpty(SPUtils.getInstance().getString("uid"))){
            startActivity(new Intent(LucharActivity.this,MainActivity.class));
            finish();
        }else{
            startActivity(new Intent(LucharActivity.this,LoginActivity.class));
            finish();
        }


    }




    /**
     * Agreement popup: text with two tappable titles, plus yes and no buttons that drive the
     * activity's start flow.
     */
    public class CustomPopup extends CenterPopupView{

        public CustomPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.luchar_agreement_layout;
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            Button agreementBtnYes=findViewById(R.id.lucharAgreementBtnYes);
            Button agreementBtnNo=findViewById(R.id.lucharAgreementBtnNo);
            TextView agreementText=findViewById(R.id.agreementText);



            // The spans below use indices into this text, counting the two leading spaces as 0 and
            // 1: 34 to 40 covers 《用户协议》 and 41 to 47 covers 《隐私协议》. Any change to the wording
            // shifts these indices, so they must be recounted.
            SpannableString notice = new SpannableString(
                    "  请您务必审慎阅读、充分理解用户协议隐私协议各条款，您可阅读本平台《用户协议》和《隐私协议》，如您不甚违反可能需要承担法律后果");

            notice.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LucharActivity.this, AgreementActivity.class);
                    // The "agreement" extra tells AgreementActivity which text to show: 1 for the
                    // first title, 2 for the second.
                    intent.putExtra("agreement", 1);
                    LucharActivity.this.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ED6C1D"));
                    ds.setUnderlineText(false);
                }
            }, 34, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            notice.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LucharActivity.this, AgreementActivity.class);
                    intent.putExtra("agreement", 2);
                    LucharActivity.this.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ED6C1D"));
                    ds.setUnderlineText(false);
                }
            }, 41, 47, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The transparent highlight hides the tap flash on the spans; the LinkMovementMethod
            // set below is what lets the spans receive clicks at all.
            agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            agreementText.setText(notice);
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());



            // Accepting goes to isPersimess, which also dismisses this popup.
            agreementBtnYes.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                        isPersimess();
                }
            });

            agreementBtnNo.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                       // Declining only finishes this screen; the flag is not saved, so the popup
                       // comes back on the next launch.
                       LucharActivity.this.finish();
                }
            });
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //拦截返回键分发
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed on both press and release so it never reaches default
            // handling; only the release calls onBackPressed, which is empty.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Left empty so back cannot leave the launch screen.
     */
    @Override
    public void onBackPressed() {

    }
}
