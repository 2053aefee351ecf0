/*
 * Lets a user reset the login password by phone: the user requests an SMS code for a mobile
 * number, then submits that code with a new password. Both buttons first return silently when
 * Utils.isNetwork is false, then validate the fields in a fixed order. The confirm path builds a
 * JSON map, AES-encrypts it, Base64-encodes the result and sends it through a Retrofit ApiService
 * call while a wait dialog is shown. The updataPass flag, read from the launching Intent in
 * onResume, selects the validation branch: when true the phone comes from SPUtils and its field is
 * locked, so only the code and password are checked. On HTTP 200 the activities tracked by
 * FinishActivityManager are finished and LoginActivity is started.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.activitymanger.FinishActivityManager;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.time.TimeOut;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.ApiService;
import com.veldatro.ibbaj.net.RetrofitUtilsPublic;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePassWordActivity extends BaseMvpActivity {

    @BindView(R.id.updataPassTitleBar)
    TitleBar updataPwdTitleBar;
    @BindView(R.id.updataUserPassBtn)
    ImageView updataUserPassBtn;
    @BindView(R.id.updataUserPassPhone)
    EditText updataUserPassPhone;
    @BindView(R.id.updataUserPassCode)
    EditText updataUserPassCode;
    @BindView(R.id.updataUserPassGetCode)
    TextView updataUserPassGetCode;
    @BindView(R.id.updataUserPassNewPass)
    EditText updataUserPassNewPass;
    @BindView(R.id.updataPwdCheck)
    CheckBox updataPwdCheck;
    /**
     * Wait dialog created just before initUpdataPass runs; both callbacks of requestUpdataPass
     * dismiss it, and the confirm path is the only caller of that request.
     */
    private TipDialog updataPassDialog;
    /**
     * Copied from the Intent extra "updataPass" (default false) on every onResume; it picks the
     * validation branch in the confirm handler.
     */
    private boolean updataPass;
    /**
     * Base64 payload written by initUpdataPass and then handed to requestUpdataPass.
     */
    private String encode;

    @Override
    protected int bindLayoutId() {
        return R.layout.update_password_activity;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, updataPwdTitleBar);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        initViewClick();
    }

    private void initViewClick() {
        updataPwdTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // Toggles the new-password field between plain and masked text.
        updataPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    updataUserPassNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    updataUserPassNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the caret, so it is put back after
                // the last character whenever the text is Spannable.
                CharSequence text = updataUserPassNewPass.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        });
        //获取短信验证码
        updataUserPassGetCode.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Without a network the click does nothing and shows no message here.
                if (!Utils.isNetwork()) {
                    return;
                }
                if (!TextUtils.isEmpty(updataUserPassPhone.getText())) {
                    // The empty check above uses the raw text, but the regex sees the trimmed
                    // text, so a field of only spaces passes the first check and then gets the
                    // wrong-number toast.
                    boolean mobile = RegexUtils.isMobileExact(updataUserPassPhone.getText().toString().trim());
                    if (mobile) {
                        requestPhoneCode(updataUserPassPhone.getText().toString().trim());
                    } else {
                        ToastUtils.showShort("请输入正确手机号");
                    }
                } else {
                    ToastUtils.showShort("请输入手机号");
                }
            }
        });
        //确定
        updataUserPassBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                if (!Utils.isNetwork()) {
                    return;
                }
                // When updataPass is true the phone was prefilled from SPUtils and disabled in
                // onResume, so this branch skips the phone checks. Order: code non-empty, code
                // length exactly 6 (raw, untrimmed), password non-empty, trimmed password length
                // at least 6. Example: a password of "  ab12  " trims to 4 characters and is
                // rejected.
                if (updataPass) {
                    //验证码
                    if (!TextUtils.isEmpty(updataUserPassCode.getText().toString())) {
                        //6位数
                        if (updataUserPassCode.getText().length() == 6) {
                            if (!TextUtils.isEmpty(updataUserPassNewPass.getText().toString())) {
                                //新密码不可少于6位数
                                if (updataUserPassNewPass.getText().toString().trim().length() >= 6) {
                                    // The dialog is stored before the request starts so that
                                    // either Retrofit callback can dismiss it.
                                    updataPassDialog = WaitDialog.show(UpdatePassWordActivity.this, ToastContent.LOADING_MSG);
                                    initUpdataPass();
                                } else {
                                    ToastUtils.showLong("请您输入六位数以上的密码");
                                }
                            } else {
                                ToastUtils.showShort("新密码不得为空");
                            }
                        } else {
                            ToastUtils.showShort("请输入正确的验证码");
                        }
                    } else {
                        ToastUtils.showShort("请输入验证码");
                    }
                } else {
                    //手机号判空
                    if (Utils.isNotEmpty(updataUserPassPhone.getText().toString().trim())) {
                        //判断手机号是否正确
                        if (RegexUtils.isMobileExact(updataUserPassPhone.getText().toString().trim())) {
                            //验证码
                            if (!TextUtils.isEmpty(updataUserPassCode.getText().toString())) {
                                //6位数
                                if (updataUserPassCode.getText().length() == 6) {
                                    // Same code and password checks as the updataPass branch,
                                    // reached only after the trimmed phone passes Utils.isNotEmpty
                                    // and RegexUtils.isMobileExact.
                                    if (!TextUtils.isEmpty(updataUserPassNewPass.getText().toString())) {
                                        //新密码不可少于6位数
                                        if (updataUserPassNewPass.getText().toString().trim().length() >= 6) {
                                            updataPassDialog = WaitDialog.show(UpdatePassWordActivity.this, ToastContent.LOADING_MSG);
                                            initUpdataPass();
                                        } else {
                                            ToastUtils.showLong("请您输入六位数以上的密码");
                                        }
                                    } else {
                                        ToastUtils.showShort("新密码不得为空");
                                    }
                                } else {
                                    ToastUtils.showShort("请输入正确的验证码");
                                }
                            } else {
                                ToastUtils.showShort("请输入验证码");
                            }
                        } else {
                            ToastUtils.showShort("请输入正确手机号");
                        }
                    } else {
                        ToastUtils.showShort("请输入手机号");
                    }
                }
            }
        });
    }

    /**
     * 请求短信验证码
     */
    private void requestPhoneCode(String phone) {
        // Success is judged by the HTTP status alone; the BaseBean body is not read.
        RetrofitUtilsPublic.getInstance().createService(ApiService.class).updataPassCode(phone).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.code() == 200) {
                    ToastUtils.showShort("验证码已发送，请注意查收");
                    // Starts a TimeOut on the get-code TextView with a 60000 ms total and a 1000
                    // ms step, which is 60 one-second ticks.
                    TimeOut timeOut = new TimeOut(updataUserPassGetCode, 60000L, 1000L);
                    timeOut.start();
                } else {
                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        });
    }

    /**
     * 修改密码
     */
    private void initUpdataPass() {
        // Values are taken raw from the fields, so the password is sent untrimmed even though its
        // length was checked after trimming.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("phone", updataUserPassPhone.getText().toString());
        maps.put("code", updataUserPassCode.getText().toString());
        maps.put("password", updataUserPassNewPass.getText().toString());
        // Serializes the map with Gson, AES-encrypts the JSON string, converts the ciphertext
        // string to bytes with the platform default charset, then Base64-encodes those bytes.
        String json = new Gson().toJson(maps);
        try {
            String encrypt = AESOperator.getInstance().encrypt(json);
            encode = Base64Utils.encode(encrypt.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestUpdataPass(encode);
    }

    /**
     * 请求修改密码接口
     */
    private void requestUpdataPass(String encode) {
        // Success is judged only by HTTP 200, as in requestPhoneCode.
        RetrofitUtilsPublic.getInstance().createService(ApiService.class).updataPass(encode).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // Dismissed first in both callbacks, so the dialog closes whether the call
                // succeeds, returns an error status, or fails.
                updataPassDialog.doDismiss();
                if (response.code() == 200) {
                    ToastUtils.showShort(ToastContent.UPDATA_SUCCESS);
                    // Finishes the activities tracked by FinishActivityManager, then starts
                    // LoginActivity from this activity's context.
                    FinishActivityManager.getManager().finishAllActivity();
                    startActivity(new Intent(UpdatePassWordActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                updataPassDialog.doDismiss();
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // getIntent returns the Intent that launched this activity, so the flag is re-read on
        // every resume.
        updataPass = intent.getBooleanExtra("updataPass", false);
        if (updataPass) {
            // Prefills the stored "phone" value and disables the field, so the user cannot change
            // the number in this mode.
            updataUserPassPhone.setText(SPUtils.getInstance().getString("phone"));
            updataUserPassPhone.setEnabled(false);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the requests are made directly from the activity.
        return null;
    }
}
