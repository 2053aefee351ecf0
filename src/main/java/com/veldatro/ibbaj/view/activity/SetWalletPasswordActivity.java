/*
 * Lets the user choose a six-character wallet password by entering it twice and sends it to the
 * server. Two InputPassView listeners copy each entry into password and passwordTwice only when it
 * reaches six characters, and the first view controls whether the second is shown at all. A button
 * click checks the network, requires both values and equality, then initHashMap serializes uid and
 * password to JSON, encrypts and Base64-encodes it, and requestSetWalletPassword posts it with the
 * saved token and closes the screen on success.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.view.views.view.InputPassView;
import com.tamsiree.rxkit.RxKeyboardTool;

import java.util.HashMap;

public class SetWalletPasswordActivity extends BaseMvpActivity {
    @BindView(R.id.setWalletPasswordTitleBar)
    TitleBar setWalletPasswordTitleBar;
    @BindView(R.id.setWalletPasswordView)
    InputPassView setWalletPasswordView;
    @BindView(R.id.setWalletPasswordViewTwiceLayout)
    LinearLayout setWalletPasswordViewTwiceLayout;
    @BindView(R.id.setWalletPasswordViewTwice)
    InputPassView setWalletPasswordViewTwice;
    @BindView(R.id.setWalletPasswordBtn)
    ImageView setWalletPasswordBtn;
    /**
     * Each field takes the view's value when that view reaches six characters and is cleared when
     * it gets shorter again.
     */
    private String password, passwordTwice;

    @Override
    protected void init() {

    }

    /**
     * No presenter is used; the request below is made directly from the activity.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        initViewClick();
    }

    /**
     * Wires every listener of the screen; initView calls it once.
     */
    private void initViewClick() {
        setWalletPasswordTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
        setWalletPasswordView.setOnPasswordChangedListener(new InputPassView.OnPasswordChangedListener() {
            @Override
            public void setPasswordChanged(int length) {
                // Reaching exactly six characters accepts the first entry: the keyboard moves to
                // the second view and its row appears.
                if (length == 6) {
                    RxKeyboardTool.hideSoftInput(SetWalletPasswordActivity.this);
                    setWalletPasswordViewTwiceLayout.setVisibility(View.VISIBLE);
                    password = setWalletPasswordView.getPassword();
                    RxKeyboardTool.showSoftInput(SetWalletPasswordActivity.this, setWalletPasswordViewTwice);
                } else {
                    setWalletPasswordViewTwiceLayout.setVisibility(View.GONE);
                    password = null;
                    setWalletPasswordViewTwice.setText("");
                }
            }
        });
        setWalletPasswordViewTwice.setOnPasswordChangedListener(new InputPassView.OnPasswordChangedListener() {
            @Override
            public void setPasswordChanged(int length) {
                // passwordTwice holds a value only while the second view has six characters; the
                // button handler treats null as an incomplete entry.
                if (length == 6) {
                    RxKeyboardTool.hideSoftInput(SetWalletPasswordActivity.this);
                    passwordTwice = setWalletPasswordViewTwice.getPassword();
                } else {
                    passwordTwice = null;
                }
            }
        });

        setWalletPasswordBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Without a network the click does nothing and shows no message.
                if (!Utils.isNetwork()) {
                    //非网络状态
                    return;
                }
                // password.equals runs only after Utils.isNotEmpty has accepted both values.
                if (Utils.isNotEmpty(password) && Utils.isNotEmpty(passwordTwice)) {
                    // Example: 123456 then 123465 passes both emptiness checks but differs, so the
                    // mismatch message appears and no request is made.
                    if (password.equals(passwordTwice)) {
                        initHashMap();
                    } else {
                        ToastUtils.showLong("您输入的两次密码不一致");
                    }
                } else {
                    ToastUtils.showLong("请完整输入设置的密码");
                }
            }
        });
    }

    /**
     * Builds the payload from the saved uid and the confirmed entry, which equals password at this
     * point because the click handler checked it.
     */
    private void initHashMap() {
        HashMap map = new HashMap();
        map.put("uid", SPUtils.getInstance().getString("uid"));
        map.put("walletPassword", passwordTwice);
        String json = new Gson().toJson(map);

        try {
            // The bytes of the AES result string are Base64-encoded and the result becomes the
            // last URL path segment; if encryption throws, the stack trace is printed and no
            // request is sent.
            String encode = Base64Utils.encode(AESOperator.getInstance().encrypt(json).getBytes());
            requestSetWalletPassword(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Authorizes with the token saved in SPUtils; a wait dialog stays up until the response
     * arrives.
     */
    private void requestSetWalletPassword(String encode) {
        TipDialog show = WaitDialog.show(this, ToastContent.LOADING_MSG);
        HttpRequest.build(this, Api.BASE_URL + "order/baDemand/setUserWalletPassword/" + encode)
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception e) {
                        // Dismissed first, so the dialog closes on every outcome.
                        show.doDismiss();
                        if (e == null) {
                            JsonMap map = JsonMap.parse(response);
                            // Only a true flag counts as success; a false flag and a transport
                            // exception give the same server-error toast.
                            if (map.getBoolean("flag")) {
                                ToastUtils.showShort(ToastContent.SET_SUCCESS);
                                // Stores false under walletPassword before closing the screen;
                                // SettingActivity removes this key on logout.
                                SPUtils.getInstance().put("walletPassword", false);
                                finish();
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                }).doPost();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.set_wallet_passwod_activity;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, setWalletPasswordTitleBar);
    }
}
