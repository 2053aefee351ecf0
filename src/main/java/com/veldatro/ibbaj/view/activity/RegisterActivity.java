/*
 * Registration screen: the user asks for an SMS code for a phone number, then submits phone, code,
 * password and an optional ID number. A successful registration leads straight into a password
 * login with the same phone and password. That login encrypts the password and stores the returned
 * session and profile values through SPUtils. A popup that cannot be dismissed then offers the way
 * into MainActivity. The flow chains requestRegisiter → initNamePassWordLogin →
 * requestNamePwdLogin, and the fields encodedPassword, encodedClientSecret, list and
 * requestRegisterDialog carry state between these steps.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.LoginBean;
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
import com.tamsiree.rxkit.RxTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册UI
 */
public class RegisterActivity extends BaseMvpActivity {
    /**
     * Phone number; its trimmed text is used for the SMS request, the registration body, the login
     * username and the data hash.
     */
    @BindView(R.id.rIphone)
    EditText rIphone;
    @BindView(R.id.rCodeGet)
    TextView rCodeGet;
    @BindView(R.id.rCode)
    EditText rCode;

    @BindView(R.id.rPassword)
    EditText rPassword;
    /**
     * Optional field: when non-blank it must be exactly 7 or 11 characters long and is sent as
     * identityCard.
     */
    @BindView(R.id.rYaoQingMa)
    EditText rYaoQingMa;
    @BindView(R.id.registerBtn)
    ImageView registerBtn;
    /**
     * Toggles password visibility through CompuyButton.
     */
    @BindView(R.id.register_check)
    CheckBox registerCheck;
    /**
     * Agreement box; registration is refused until it is checked.
     */
    @BindView(R.id.tongyiCheck)
    CheckBox tongyiCheck;
    @BindView(R.id.rCodeGetLayout)
    LinearLayout rCodeGetLayout;
    @BindView(R.id.startBBAJAgreement)
    TextView startBBAJAgreement;
    /**
     * Wait dialog created in initRegister and dismissed by the registration callback.
     */
    private TipDialog requestRegisterDialog;
    /**
     * Filled with the workId of each entry in the login response's workDTOList, then stored as
     * JSON under the key workId.
     */
    private List<Integer> list = new ArrayList<>();

    @Override
    protected int bindLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void initImmersion() {

    }

    @Override
    protected void init() {

    }

    /**
     * No presenter is used; every network call is made directly from this activity.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initView() {
        initClick();
    }

    private void initClick() {
        startBBAJAgreement.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
                intent.putExtra("agreement", 1);
                startActivity(intent);
            }
        });
        registerCheck.setOnCheckedChangeListener(new CompuyButton());
        // Checks run in order: network available, phone not empty, phone passes
        // RegexUtils.isMobileExact; only then is the SMS code requested.
        rCodeGet.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                //判断网络是否连接 没有发起网络请求
                if (!Utils.isNetwork()) {
                    // Returns without showing any toast here.
                    return;
                }
                if (!TextUtils.isEmpty(rIphone.getText())) {
                    if (RegexUtils.isMobileExact(rIphone.getText())) {
                        requestPhoneCode(rIphone.getText().toString().trim());
                    } else {
                        ToastUtils.showShort("请输入正确手机号");
                    }
                } else {
                    ToastUtils.showShort("请输入手机号");
                }
            }
        });
        // Each nested check guards the next, and the first one that fails shows its toast and
        // stops the submit.
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断网络是否连接 没有发起网络请求
                if (!Utils.isNetwork()) {
                    return;
                }
                if (!tongyiCheck.isChecked()) {
                    ToastUtils.showShort("请勾选协议");
                } else {
                    if (tongyiCheck.isChecked()) {
                        if (!TextUtils.isEmpty(rIphone.getText().toString())) {
                            if (RegexUtils.isMobileExact(rIphone.getText())) {
                                if (!TextUtils.isEmpty(rCode.getText().toString())) {
                                    // The code length is counted on the untrimmed text and must be
                                    // exactly 6, so "123456" passes and "12345" shows the 6-digit
                                    // toast.
                                    if (rCode.getText().length() == 6) {
                                        if (!TextUtils.isEmpty(rPassword.getText().toString())) {
                                            if (rPassword.getText().toString().length() >= 6) {
                                                // A blank optional field sends no identityCard
                                                // (initRegister(false)); a 7-character value such as
                                                // "ABC1234" sends it (initRegister(true)); a
                                                // 9-character value only shows a toast.
                                                if (!TextUtils.isEmpty(rYaoQingMa.getText().toString().trim())) {
                                                    if (rYaoQingMa.getText().length() == 7 || rYaoQingMa.getText().length() == 11) {
                                                        initRegister(true);
                                                    } else {
                                                        ToastUtils.showShort("验证码格式不对");
                                                    }
                                                } else {
                                                    initRegister(false);
                                                }
                                            } else {
                                                ToastUtils.showShort("密码长度不得小于6位");
                                            }
                                        } else {
                                            ToastUtils.showShort("请输入密码");
                                        }
                                    } else {
                                        ToastUtils.showShort("请输入6位数验证码");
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
            }
        });
    }

    /**
     * 请求短信验证码
     */
    private void requestPhoneCode(String phone) {
        // Sends the trimmed phone to registerCode, and the result is judged on both the HTTP
        // status and the body's result code.
        RetrofitUtilsPublic.getInstance().createService(ApiService.class).registerCode(phone).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // Both HTTP 200 and result code 20000 mean the code was sent.
                if (response.code() == 200 && response.body().getResultCode() == 20000) {
                    ToastUtils.showShort("验证码已发送，请注意查收");
                    // The countdown on rCodeGet runs 60000 ms in 1000 ms steps, which is 60 ticks.
                    // It starts only after that success.
                    new TimeOut(rCodeGet, 60000, 1000).start();
                } else {
                    // Any other status or result code shows the generic server error, and no
                    // countdown starts.
                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable e) {
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        });
    }

    /**
     * 请求注册
     */
    private void initRegister(boolean isYanHuo) {
        // Request body keys are phone, authCode and password, all trimmed; identityCard is added
        // only when isYanHuo is true.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", rIphone.getText().toString().trim());
        map.put("authCode", rCode.getText().toString().trim());
        map.put("password", rPassword.getText().toString().trim());
        if (isYanHuo) {
            map.put("identityCard", rYaoQingMa.getText().toString().trim());
        }
        requestRegisiter(map);
        // The dialog is assigned after the call is enqueued, and onResponse dismisses it without a
        // null check, so the response handler relies on this assignment having already run.
        requestRegisterDialog = WaitDialog.show(RegisterActivity.this,
                "注册中...");
    }

    private void requestRegisiter(HashMap<String, Object> map) {
        // Result code 20000 starts the login; any other result code shows the server's message; a
        // non-200 status shows the generic error.
        RetrofitUtilsPublic.getInstance().createService(ApiService.class).register(map).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.code() == 200) {
                    if (response.body().getResultCode() == 20000) {
                        //注册成功
                        initNamePassWordLogin();
                        requestRegisterDialog.doDismiss();
                    } else {
                        requestRegisterDialog.doDismiss();
                        //接口请求失败
                        ToastUtils.showShort(response.body().getMessage());
                    }
                } else {
                    requestRegisterDialog.doDismiss();
                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable e) {
                // Only this failure path checks the dialog for null.
                if (requestRegisterDialog != null) {
                    requestRegisterDialog.doDismiss();
                }
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        });
    }

    /**
     * 登录
     */
    private void initNamePassWordLogin() {
        // Builds a password-grant login form; the username is the same trimmed phone used for
        // registration.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", rIphone.getText().toString().trim());
        HashMap<String, String> passwordMap = new HashMap<>();
        passwordMap.put("password", rPassword.getText().toString().trim());
        // The password is wrapped as JSON {"password": ...}, AES-encrypted, and its bytes
        // Base64-encoded into the field encodedPassword. If encryption throws, encodedPassword
        // keeps its earlier value.
        String requestJson = new Gson().toJson(passwordMap);
        try {
            byte[] encryptBytes = AESOperator.getInstance().encrypt(requestJson).getBytes();
            encodedPassword = Base64Utils.encode(encryptBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // client_secret is built the same way from a fixed one-key map. The result goes into
        // encodedClientSecret.
        HashMap<String, String> clientSecretMap = new HashMap<>();
        clientSecretMap.put("password", "secret");
        String clientSecretJson = new Gson().toJson(clientSecretMap);
        try {
            byte[] encryptBytes = AESOperator.getInstance().encrypt(clientSecretJson).getBytes();
            encodedClientSecret = Base64Utils.encode(encryptBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Encoded values from the steps above are sent together with fixed grant_type, client_id
        // and auth_type values.
        map.put("password", encodedPassword);
        map.put("grant_type", "password");
        map.put("client_id", "c2");
        map.put("client_secret", encodedClientSecret);
        // data is the MD5 of trimmed phone + "ibbaj" + encodedPassword. It must come after
        // encodedPassword is set and must use the same encoded password sent under the password
        // key.
        map.put("data", RxTool.Md5(rIphone.getText().toString().trim() + "ibbaj" + encodedPassword));
        map.put("auth_type", "password");
        // The JPush registration id of this device is sent with the login.
        map.put("registration_id", JPushInterface.getRegistrationID(this));
        requestNamePwdLogin(map);
    }

    /**
     * Shows a wait dialog, then enqueues the login; each response branch closes it through the
     * static TipDialog.dismiss().
     */
    private void requestNamePwdLogin(HashMap<String, String> map) {
        //发起网络请求 账号密码登陆
        TipDialog requestLoginDialog = WaitDialog.show(RegisterActivity.this,
                "登陆中...");
        RetrofitUtilsPublic.getInstance().createService(ApiService.class).requestLogin(map).enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (response.code() == 200) {
                    // Login counts as successful only when access_token is non-null and non-empty;
                    // otherwise the body's message is shown.
                    if (response.body().getAccess_token() != null && !TextUtils.isEmpty(response.body().getAccess_token())) {
                        TipDialog.dismiss();
                        //用户所有角色List
                        for (int i = 0; i < response.body().getJson().getWorkDTOList().size(); i++) {
                            list.add(response.body().getJson().getWorkDTOList().get(i).getWorkId());
                        }
                        //fixme 用户密码登陆成功
                        SPUtils.getInstance().put("namePwdLogin", true);
                        //fixme 用户id
                        SPUtils.getInstance().put("uid", response.body().getJson().getUid());
                        //fixme 用户类型
                        SPUtils.getInstance().put("type", response.body().getJson().getType());
                        //fixme 用户昵称
                        SPUtils.getInstance().put("nickName", response.body().getJson().getNickname());
                        //fixme 是否设置钱包密码
                        SPUtils.getInstance().put("walletPassword", response.body().getJson().isWalletPassword());
                        //fixme 当前用户Token
                        SPUtils.getInstance().put("token", response.body().getToken_type() + " " + response.body().getAccess_token());
                        //fixme 刷新Token
                        SPUtils.getInstance().put("refreshToken", response.body().getRefresh_token());
                        //fixme 当前用户头像
                        if (response.body().getJson().getHeadimg().equals("")) {
                            SPUtils.getInstance().put("userIcon", "当前用户没有头像");
                        } else {
                            SPUtils.getInstance().put("userIcon", response.body().getJson().getHeadimg());
                        }
                        //fixme 用户手机号
                        SPUtils.getInstance().put("phone", response.body().getJson().getPhone());

                        //fixme 用户身份标识
                        Gson gson = new Gson();
                        // Serializes the collected ids as a JSON array, e.g. ids 3 and 5 become
                        // "[3,5]".
                        String json = gson.toJson(list);
                        SPUtils.getInstance().put("workId", json);

                        //fixme 用户环信id
                        SPUtils.getInstance().put("hxUserImId", response.body().getJson().getHuanxinId());
                        //fixme 登陆成功后用户Token返回时间
                        SPUtils.getInstance().put("tokenCacheOutTime", response.body().getExpires_in());
                        // Touching outside and pressing back are both disabled, so the popup's
                        // button is the only way onward.
                        new XPopup.Builder(RegisterActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new RegisterSuccess(RegisterActivity.this))
                                .show();
                    } else {
                        TipDialog.dismiss();
                        ToastUtils.showShort(response.body().getMessage());
                    }
                } else if (response.code() == 400) {
                    // HTTP 400 gets its own message about account or code; every other non-200
                    // status gets the generic server error.
                    TipDialog.dismiss();
                    ToastUtils.showShort("登录失败，请检查您的账号或验证码！");
                } else {
                    TipDialog.dismiss();
                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable e) {
                TipDialog.dismiss();
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        });
    }

    /**
     * Shows the password as plain text while the box is checked and masked when it is unchecked.
     */
    private class CompuyButton implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            //如果isChecked为真则为选中状态否则与之相反
            if (isChecked) {
                rPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                rPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // After the transformation changes, the cursor is moved to the end of the password
            // text.
            CharSequence charSequence = rPassword.getText();
            if (charSequence instanceof Spannable) {
                Spannable spannable = (Spannable) charSequence;
                Selection.setSelection(spannable, charSequence.length());
            }
        }
    }

    /**
     * Filled in initNamePassWordLogin and read later in the same method for the password,
     * client_secret and data fields.
     */
    private String encodedPassword;
    private String encodedClientSecret;

    /**
     * Success popup built from register_success_popu; it is shown only after a successful login.
     */
    public class RegisterSuccess extends CenterPopupView {
        public RegisterSuccess(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // On click: finish any open LoginActivity, start MainActivity, close the popup, then
            // finish this activity.
            findViewById(R.id.startLoginBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //销毁登录页面
                    FinishActivityManager.getManager().finishActivity(LoginActivity.class);
                    //跳转首页
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    //隐藏掉当前页面 换上首页
                    dismiss();
                    RegisterActivity.this.finish();
                }
            });
        }

        /**
         * Both size limits simply defer to CenterPopupView's defaults.
         */
        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();

        }

        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.register_success_popu;
        }
    }
}
