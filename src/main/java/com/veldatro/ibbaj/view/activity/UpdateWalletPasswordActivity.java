/*
 * Changes the wallet password: the user requests an SMS code, types the code, and enters a 6-digit
 * password twice in two InputPassView boxes. Listeners on the boxes keep password and
 * passwordTwice matched to their contents, and the confirm button reads those fields rather than
 * the views. Both requests build a JSON map with the stored "uid", AES-encrypt it, Base64-encode
 * it and append it to the URL path of a BaseOkHttp POST that carries the stored token in an
 * Authorization header. Success is decided by the "flag" boolean in the response JSON, not by the
 * HTTP status.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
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
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.time.TimeOut;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.view.views.view.InputPassView;
import com.tamsiree.rxkit.RxKeyboardTool;

import java.util.HashMap;

/**
 * 修改钱包密码
 */
public class UpdateWalletPasswordActivity extends BaseMvpActivity {

    @BindView(R.id.updateWalletPasswordTitleBar)
    TitleBar updateWalletPasswordTitleBar;
    @BindView(R.id.updateWalletPasswordPhone)
    EditText updateWalletPasswordPhone;
    @BindView(R.id.updateWalletPasswordCode)
    EditText updateWalletPasswordCode;
    @BindView(R.id.updateWalletPasswordGetCode)
    TextView updateWalletPasswordGetCode;
    @BindView(R.id.updateWalletPasswordView)
    InputPassView updateWalletPasswordView;
    @BindView(R.id.updateWalletPasswordViewTwice)
    InputPassView updateWalletPasswordViewTwice;
    @BindView(R.id.updateWalletPasswordBtn)
    ImageView updateWalletPasswordBtn;
    /**
     * Set only when the confirmation box reaches 6 digits, and null otherwise.
     */
    private String passwordTwice;
    /**
     * Set only when the first box reaches 6 digits, and cleared when digits are deleted.
     */
    private String password;

    @Override
    protected int bindLayoutId() {
        return R.layout.update_wallet_password_activity;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, updateWalletPasswordTitleBar);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        initViewClick();
    }

    private void initViewClick() {
        updateWalletPasswordTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
        // At 6 digits the keyboard is hidden, the value is stored, and the keyboard is reopened on
        // the confirmation box. Any other length clears password and empties the confirmation box,
        // so both entries must be typed again.
        updateWalletPasswordView.setOnPasswordChangedListener(new InputPassView.OnPasswordChangedListener() {
            @Override
            public void setPasswordChanged(int passwordLength) {
                if (passwordLength == 6) {
                    RxKeyboardTool.hideSoftInput(UpdateWalletPasswordActivity.this);
                    password = updateWalletPasswordView.getPassword();
                    RxKeyboardTool.showSoftInput(UpdateWalletPasswordActivity.this, updateWalletPasswordViewTwice);
                } else {
                    password = null;
                    updateWalletPasswordViewTwice.setText("");
                }
            }
        });
        updateWalletPasswordViewTwice.setOnPasswordChangedListener(new InputPassView.OnPasswordChangedListener() {
            @Override
            public void setPasswordChanged(int passwordLength) {
                // Below 6 digits passwordTwice is null, so the confirm handler treats the pair as
                // incomplete.
                if (passwordLength == 6) {
                    RxKeyboardTool.hideSoftInput(UpdateWalletPasswordActivity.this);
                    passwordTwice = updateWalletPasswordViewTwice.getPassword();
                } else {
                    passwordTwice = null;
                }
            }
        });
        // Uses a plain View.OnClickListener, not the CustomListenter used by the confirm button.
        updateWalletPasswordGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetwork()) {
                    return;
                }
                String phone = updateWalletPasswordPhone.getText().toString().trim();
                // Requests a code only when Utils.isNotEmpty returns true for the trimmed phone and
                // the phone passes RegexUtils.isMobileExact.
                if (Utils.isNotEmpty(phone)) {
                    boolean mobileExact = RegexUtils.isMobileExact(phone);
                    if (mobileExact) {
                        initGetCode(phone);
                    } else {
                        ToastUtils.showShort("请输入正确手机号");
                    }
                } else {
                    ToastUtils.showShort("请输入手机号");
                }
            }
        });
        updateWalletPasswordBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                if (!Utils.isNetwork()) {
                    return;
                }
                String phone = updateWalletPasswordPhone.getText().toString().trim();
                String code = updateWalletPasswordCode.getText().toString().trim();
                // Checks run in order: phone, code, both passwords through Utils.isNotEmpty, then
                // equality. When the code check fails, no message is shown.
                if (Utils.isNotEmpty(phone)) {
                    if (Utils.isNotEmpty(code)) {
                        // Both values are non-null only while each box holds exactly 6 digits, so
                        // equals compares two complete entries.
                        if (Utils.isNotEmpty(password) && Utils.isNotEmpty(passwordTwice)) {
                            if (password.equals(passwordTwice)) {
                                // Only the code is passed on; the phone is checked here but is not
                                // part of the request map.
                                initWalletPasswordHashMap(code);
                            } else {
                                ToastUtils.showLong("您输入的两次密码不一致");
                            }
                        } else {
                            ToastUtils.showLong("请完整输入设置的密码");
                        }
                    }
                } else {
                    ToastUtils.showLong("请输入手机号");
                }
            }
        });
    }

    /**
     * 请求修改钱包密码接口
     */
    private void initWalletPasswordHashMap(String code) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("uid", SPUtils.getInstance().getString("uid"));
        maps.put("code", code);
        // passwordTwice equals password at this point, because the confirm handler checked them
        // first.
        maps.put("walletPassword", passwordTwice);
        String json = new Gson().toJson(maps);
        try {
            String encrypt = AESOperator.getInstance().encrypt(json);
            String encode = Base64Utils.encode(encrypt.getBytes());
            requestUpdateWalletPassword(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestUpdateWalletPassword(String encode) {
        // The encrypted payload goes in the URL path, not in a body.
        HttpRequest.build(this, Api.BASE_URL + "order/baDemand/updateUserWalletPassword/" + encode)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap resultJsonMap = JsonMap.parse(response);
                            // On a false flag, the "data" text is compared with one exact message;
                            // any other text gives the generic server-error toast.
                            if (resultJsonMap.getBoolean("flag")) {
                                ToastUtils.showShort(ToastContent.UPDATA_SUCCESS);
                                finish();
                            } else {
                                String data = resultJsonMap.getString("data");
                                if (data.equals("验证码失效,请重新获取")) {
                                    ToastUtils.showShort("验证码失效,请重新获取");
                                } else {
                                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                                }
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }

    /**
     * 获取短信验证码
     */
    private void initGetCode(String phone) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("uid", SPUtils.getInstance().getString("uid"));
        maps.put("phone", phone);
        String json = new Gson().toJson(maps);
        try {
            String encrypt = AESOperator.getInstance().encrypt(json);
            String encode = Base64Utils.encode(encrypt.getBytes());
            reqeustGetCode(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void reqeustGetCode(String encode) {
        HttpRequest.build(this, Api.BASE_URL + "order/baDemand/applyUpdateUserWalletPassword/" + encode)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap resultJsonMap = JsonMap.parse(response);
                            if (resultJsonMap.getBoolean("flag")) {
                                // The 60-second countdown with 1-second ticks starts only when the
                                // response flag is true.
                                TimeOut timeOut = new TimeOut(updateWalletPasswordGetCode, 60000L, 1000L);
                                timeOut.start();
                                ToastUtils.showShort(ToastContent.SEND_CODE_SUCCESS);
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prefills and locks the phone field when Utils.isNotEmpty accepts the stored "phone";
        // otherwise the user types it.
        String phone = SPUtils.getInstance().getString("phone");
        if (Utils.isNotEmpty(phone)) {
            updateWalletPasswordPhone.setText(phone);
            updateWalletPasswordPhone.setEnabled(false);
            updateWalletPasswordPhone.setClickable(false);
            updateWalletPasswordPhone.setFocusable(false);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the requests are made directly from the activity.
        return null;
    }
}
