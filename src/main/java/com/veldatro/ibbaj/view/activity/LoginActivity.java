/*
 * Shows a login screen with two forms, phone plus password and phone plus SMS code, checks the
 * input locally, then posts an encrypted login form through Retrofit. ButterKnife binds the views,
 * and initView attaches every listener through initClick. Each submit button builds its form in
 * initNamePassWordLogin or initPhoneCodeLogin, which passes it to requestNamePwdLogin or
 * requestPhoneCodeLogin. When a 200 response carries a non-empty access token, the profile, token
 * pair and work ids are saved through SPUtils, MainActivity starts and this activity finishes. The
 * fields encode and clientSecret are rewritten by every form build, and list collects work ids for
 * the saved JSON.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.LoginBean;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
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
 * 登录页面
 */
public class LoginActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * Show-password toggle; its listener in initClick switches passwordEd between plain and masked
     * text.
     */
    @BindView(R.id.login_check)
    CheckBox loginCheck;
    /**
     * Container of the SMS-code form; onClick shows it together with iphoneloginBtn and hides the
     * password form.
     */
    @BindView(R.id.iphone_login)
    RelativeLayout iphoneLogin;
    /**
     * Container of the password form; onClick shows and hides it as the opposite of iphoneLogin.
     */
    @BindView(R.id.namePwd_login)
    RelativeLayout namePwdLogin;
    /**
     * Submit button of the password form, visible only while namePwdLogin is visible.
     */
    @BindView(R.id.namePwdloginBtn)
    ImageView namePwdloginBtn;
    /**
     * Submit button of the code form, visible only while iphoneLogin is visible.
     */
    @BindView(R.id.iphoneloginBtn)
    ImageView iphoneloginBtn;
    /**
     * Tab label for the code form; onClick colours the selected tab #ffffff and the other #D6D3D3.
     */
    @BindView(R.id.iphone_login_btn)
    TextView iphoneLogin_Btn;
    @BindView(R.id.namePwd_login_btn)
    TextView namePwdLogin_Btn;
    @BindView(R.id.iphoneCodeLayout)
    RelativeLayout iphoneCodeLayout;
    /**
     * Opens RegisterActivity from onClick.
     */
    @BindView(R.id.loginStartRegister)
    ImageView loginStartRegister;
    /**
     * Phone number for password login; it must pass RegexUtils.isMobileExact before the form is
     * built.
     */
    @BindView(R.id.nameEd)
    EditText nameEd;
    @BindView(R.id.passwordEd)
    EditText passwordEd;
    /**
     * Opens UpdatePassWordActivity with the extra updataPass set to false.
     */
    @BindView(R.id.wangJiPass)
    TextView wangJiPass;
    /**
     * Both submit listeners stop with a toast until this box is checked.
     */
    @BindView(R.id.loginAgerrmentCheck)
    CheckBox loginAgerrmentCheck;
    /**
     * Receives the spannable agreement text with two clickable spans, built in initClick.
     */
    @BindView(R.id.loginAgerrmentHint)
    TextView loginAgerrmentHint;
    @BindView(R.id.nameTextLayout)
    RelativeLayout nameTextLayout;
    @BindView(R.id.passTextLayout)
    RelativeLayout passTextLayout;
    @BindView(R.id.phoneTextLayout)
    RelativeLayout phoneTextLayout;
    /**
     * Request-code button; after a 200 response it is passed to TimeOut.
     */
    @BindView(R.id.iphoneCode)
    TextView iphoneCode;
    @BindView(R.id.iphoneEd)
    EditText iphoneEd;
    @BindView(R.id.iphoneCodeEd)
    EditText iphoneCodeEd;
    @BindView(R.id.codeTextLayout)
    RelativeLayout codeTextLayout;
    /**
     * Work ids taken from a successful login response and saved as a JSON array under "workId".
     * Items are only ever added, and only just before the activity finishes.
     */
    private List<Integer> list = new ArrayList<>();
    /**
     * Encrypted, Base64 form of the password or SMS code from the last form build; it is sent as
     * "password" and also feeds the "data" digest.
     */
    private String encode;
    /**
     * Encrypted, Base64 form of the constant JSON {"password":"secret"}, recomputed on each form
     * build and sent as client_secret.
     */
    private String clientSecret;
    /**
     * Holds the WaitDialog shown during password login; the callbacks close dialogs through the
     * static TipDialog.dismiss(), not through this field.
     */
    private TipDialog namePassWordLoginDialog;
    private TipDialog phoneCodeLoginDialog;

    @Override
    protected int bindLayoutId() {
        return R.layout.login_activity;
    }

    /**
     * No presenter is supplied; every network call is made directly from this activity through
     * Retrofit.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initImmersion() {
    }

    /**
     * All listeners are attached here through initClick.
     */
    @Override
    protected void initView() {
        initClick();
    }

    private void initClick() {
        iphoneLogin_Btn.setOnClickListener(this);
        namePwdLogin_Btn.setOnClickListener(this);
        loginStartRegister.setOnClickListener(this);
        iphoneCodeLayout.setOnClickListener(this);
        phoneTextLayout.setOnClickListener(this);
        codeTextLayout.setOnClickListener(this);
        nameTextLayout.setOnClickListener(this);
        passTextLayout.setOnClickListener(this);
        wangJiPass.setOnClickListener(this);
        loginCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the password as plain text;
                    // PasswordTransformationMethod masks it again.
                    passwordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the caret, so it is put back at the
                // end. With 8 characters typed, the caret ends at 8.
                CharSequence text = passwordEd.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }

        });
        // The checks run in this order: network, agreement, non-empty phone, phone format,
        // non-empty password, then password length. The first check that fails shows a toast and
        // stops; the network check just returns.
        namePwdloginBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                if (Utils.isNetwork() == false) {
                    return;
                }
                if (!loginAgerrmentCheck.isChecked()) {
                    ToastUtils.showShort("请勾选协议");
                    // Only this password path hides the soft keyboard when the agreement is
                    // unchecked; the code path does not.
                    if (KeyboardUtils.isSoftInputVisible(LoginActivity.this)) {
                        KeyboardUtils.hideSoftInput(LoginActivity.this);
                    }
                    return;
                }
                if (!TextUtils.isEmpty(nameEd.getText().toString().trim())) {
                    if (RegexUtils.isMobileExact(nameEd.getText())) {
                        if (!TextUtils.isEmpty(passwordEd.getText().toString().trim())) {
                            // Passes at 6 characters or more. The length counts the untrimmed
                            // text, while trim() above only rejects input made entirely of spaces.
                            if (passwordEd.getText().length() > 5) {
                                initNamePassWordLogin();
                            } else {
                                ToastUtils.showShort("密码不能小于6位数");
                            }
                        } else {
                            ToastUtils.showShort("密码不能为空");
                        }
                    } else {
                        ToastUtils.showShort("请输入正确手机号");
                    }
                } else {
                    ToastUtils.showShort("账号不能为空");
                }
            }
        });
        /*
          获取验证码
         */
        iphoneCode.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // A code is requested only when the trimmed phone matches isMobileExact, and that
                // trimmed value is what gets sent.
                if (Utils.isNetwork() == false) {
                    return;
                }
                if (!TextUtils.isEmpty(iphoneEd.getText().toString().trim())) {
                    //调用接口请求手机验证码
                    if (RegexUtils.isMobileExact(iphoneEd.getText().toString().trim())) {
                        requestPhoneCode(iphoneEd.getText().toString().trim());
                    } else {
                        ToastUtils.showShort("请输入正确账号");
                    }

                } else {
                    ToastUtils.showShort("账号不能为空");
                }
            }
        });
        // Offsets in this text are 我0 已1 阅2 读3 《4 … 》9 和10 《11 … 》16, so the first span [4,10)
        // covers 《用户协议》 and the second span [11,17) covers 《隐私协议》.
        SpannableString spanStr = new SpannableString("我已阅读《用户协议》和《隐私协议》");
        // The first span opens AgreementActivity with agreement=1; the second span below passes 2.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("agreement", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws both links in #ED6C1D with no underline; super runs first so the base link
                // styling is overridden.
                ds.setColor(Color.parseColor("#ED6C1D"));
                ds.setUnderlineText(false);
            }
        }, 4, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("agreement", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ED6C1D"));
                ds.setUnderlineText(false);
            }
        }, 11, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight stops the tapped link from showing a coloured background.
        loginAgerrmentHint.setHighlightColor(getResources().getColor(android.R.color.transparent));
        loginAgerrmentHint.setText(spanStr);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // onClick methods.
        loginAgerrmentHint.setMovementMethod(LinkMovementMethod.getInstance());
        /*
        验证码登录
         */
        iphoneloginBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // This runs the same check chain as password login, but it checks iphoneEd and
                // iphoneCodeEd and leaves the keyboard alone. The code must be at least 6
                // characters.
                if (Utils.isNetwork() == false) {
                    return;
                }
                if (!loginAgerrmentCheck.isChecked()) {
                    ToastUtils.showShort("请勾选协议");
                    return;
                }
                if (!TextUtils.isEmpty(iphoneEd.getText().toString().trim())) {
                    if (RegexUtils.isMobileExact(iphoneEd.getText())) {
                        if (!TextUtils.isEmpty(iphoneCodeEd.getText().toString().trim())) {
                            if (iphoneCodeEd.getText().length() > 5) {
                                initPhoneCodeLogin();
                            } else {
                                ToastUtils.showShort("验证码不能小于6位数");
                            }
                        } else {
                            ToastUtils.showShort("验证码不能为空");
                        }
                    } else {
                        ToastUtils.showShort("请输入正确账号");
                    }
                } else {
                    ToastUtils.showShort("账号不能为空");
                }
            }
        });

    }

    /**
     * 调用接口请求手机验证码
     */
    private void requestPhoneCode(String phone) {
        // Only the HTTP status is checked; a 200 counts as sent and the body is not read.
        Call<BaseBean> baseBeanCall = RetrofitUtilsPublic.getInstance().createService(ApiService.class).loginCode(phone);
        baseBeanCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.code() == 200) {
                    ToastUtils.showShort("验证码已发送，请注意查收");
                    // 60 * 1000L is 60000 ms, passed to TimeOut with the request button and a 1000
                    // ms step.
                    new TimeOut(iphoneCode,  60 * 1000L, 1000L).start();
                } else {
                    // Any non-200 status shows the server-exception toast; a network failure shows
                    // the server-error toast instead.
                    ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        });
    }

    /**
     * 用户名 密码登录
     */
    private void initNamePassWordLogin() {
        // Builds the form for password login. The username is the trimmed phone, and the password
        // is sent encrypted rather than raw.
        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("username", nameEd.getText().toString().trim());
        HashMap<String, String> passwordMap = new HashMap<>();
        passwordMap.put("password", passwordEd.getText().toString().trim());
        // The password is first wrapped as JSON; for input abc123 Gson gives
        // {"password":"abc123"}, and that string is what gets encrypted.
        String passwordJson = new Gson().toJson(passwordMap);
        try {
            // The encrypted string's bytes are Base64-encoded. If encryption throws, the trace is
            // printed and encode keeps its earlier value, which is null on the first build, and
            // that value is still sent.
            encode = Base64Utils.encode(AESOperator.getInstance().encrypt(passwordJson).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> secretMap = new HashMap<>();
        secretMap.put("password", "secret");
        String secretJson = new Gson().toJson(secretMap);
        try {
            clientSecret = Base64Utils.encode(AESOperator.getInstance().encrypt(secretJson).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // HashMap keeps no insertion order, so the service receives these fields in no fixed
        // order.
        loginMap.put("password", encode);
        loginMap.put("grant_type", "password");
        loginMap.put("client_id", "c2");
        loginMap.put("client_secret", clientSecret);
        // The digest input is the username, then the literal ibbaj, then encode, joined with no
        // separators. Because it uses encode, this line must run after the encryption step above.
        loginMap.put("data", RxTool.Md5(nameEd.getText().toString().trim()+"ibbaj"+encode));
        loginMap.put("auth_type", "password");
        // The JPush registration id is sent with the login and saved again under jpushRegisterId
        // on success.
        loginMap.put("registration_id", JPushInterface.getRegistrationID(this));
        requestNamePwdLogin(loginMap);
        // enqueue returns at once, and Retrofit delivers callbacks later on the Android main
        // thread, so this dialog is up before any TipDialog.dismiss() runs.
        namePassWordLoginDialog = WaitDialog.show(this, "登陆中");
    }

    /**
     * 验证码 手机号登录
     */
    private void initPhoneCodeLogin() {
        // Mirrors initNamePassWordLogin, but it uses iphoneEd as the username, sends the SMS code
        // in place of the password and sets auth_type to sms.
        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("username", iphoneEd.getText().toString().trim());
        HashMap<String, String> passwordMap = new HashMap<>();
        passwordMap.put("password", iphoneCodeEd.getText().toString().trim());
        String passwordJson = new Gson().toJson(passwordMap);
        try {
            encode = Base64Utils.encode(AESOperator.getInstance().encrypt(passwordJson).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> secretMap = new HashMap<>();
        secretMap.put("password", "secret");
        String secretJson = new Gson().toJson(secretMap);
        try {
            clientSecret = Base64Utils.encode(AESOperator.getInstance().encrypt(secretJson).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginMap.put("password", encode);
        loginMap.put("grant_type", "password");
        loginMap.put("client_id", "c2");
        loginMap.put("client_secret", clientSecret);
        loginMap.put("data", RxTool.Md5(iphoneEd.getText().toString().trim()+"ibbaj"+encode));
        // The form fields are the same in both login modes; auth_type is the one field whose value
        // differs.
        loginMap.put("auth_type", "sms");
        loginMap.put("registration_id", JPushInterface.getRegistrationID(this));
        requestPhoneCodeLogin(loginMap);
        phoneCodeLoginDialog = WaitDialog.show(this, "登陆中");
    }

    /**
     * 调用接口实现用户名密码登录
     *
     * @param map map
     */
    private void requestNamePwdLogin(HashMap<String, String> map) {
        // A 200 with a non-empty access_token saves the session and opens MainActivity. A 200
        // without a token, or a 400, shows the name/password error; any other status shows the
        // server error.
        Call<LoginBean> loginBeanCall = RetrofitUtilsPublic.getInstance().createService(ApiService.class).requestLogin(map);
        loginBeanCall.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (response.code() == 200) {
                    // TextUtils.isEmpty also treats null as empty, so a token that is null or ""
                    // both count as a failed login.
                    if (response.body().getAccess_token() != null
                            && !TextUtils.isEmpty(response.body().getAccess_token())) {
                        ToastUtils.showShort("登陆成功");
                        // Collects each getWorkId() from getWorkDTOList() into the field list.
                        for (int i = 0; i < response.body().getJson().getWorkDTOList().size(); i++) {
                            list.add(response.body().getJson().getWorkDTOList().get(i).getWorkId());
                        }
                        SPUtils.getInstance().put("namePwdLogin", true);
                        SPUtils.getInstance().put("uid", response.body().getJson().getUid());
                        SPUtils.getInstance().put("type", response.body().getJson().getType());
                        SPUtils.getInstance().put("nickName", response.body().getJson().getNickname());
                        SPUtils.getInstance().put("walletPassword", response.body().getJson().isWalletPassword());
                        // The stored token joins the type and the value with a space; type Bearer
                        // and token xyz give "Bearer xyz".
                        SPUtils.getInstance().put("token", response.body().getToken_type() + " " + response.body().getAccess_token());
                        SPUtils.getInstance().put("refreshToken", response.body().getRefresh_token());
                        // An empty headimg is replaced by a fixed placeholder string, so
                        // "userIcon" never holds "" after this branch.
                        if (response.body().getJson().getHeadimg().equals("")) {
                            SPUtils.getInstance().put("userIcon", "当前用户没有头像");
                        } else {
                            SPUtils.getInstance().put("userIcon", response.body().getJson().getHeadimg());
                        }
                        SPUtils.getInstance().put("phone", response.body().getJson().getPhone());
                        // The ids are stored as one JSON string, so ids 3 and 7 become "[3,7]".
                        String workId = new Gson().toJson(list);
                        SPUtils.getInstance().put("workId", workId);
                        SPUtils.getInstance().put("hxUserImId", response.body().getJson().getHuanxinId());
                        // expires_in from the response is saved unchanged under tokenCacheOutTime.
                        SPUtils.getInstance().put("tokenCacheOutTime", response.body().getExpires_in());
                        SPUtils.getInstance().put("jpushRegisterId", JPushInterface.getRegistrationID(LoginActivity.this));
                        // The wait dialog closes before navigation, and finish() removes the login
                        // screen so Back does not return to it.
                        TipDialog.dismiss();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        TipDialog.dismiss();
                        ToastUtils.showShort(ToastContent.NAME_PASSWORD_ERROR);
                    }
                } else if (response.code() == 400) {
                    TipDialog.dismiss();
                    ToastUtils.showShort(ToastContent.NAME_PASSWORD_ERROR);
                } else {
                    TipDialog.dismiss();
                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                TipDialog.dismiss();
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        });
    }

    /**
     * 调用接口实现验证码登录
     *
     * @param map map
     */
    private void requestPhoneCodeLogin(HashMap<String, String> map) {
        // This differs from requestNamePwdLogin in three ways: any non-200 status is a server
        // error, a 200 without a token shows NAME_CAOD_ERROR, and the dialog closes before the
        // session data is saved.
        Call<LoginBean> loginBeanCall = RetrofitUtilsPublic.getInstance().createService(ApiService.class).requestLogin(map);
        loginBeanCall.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (response.code() == 200) {
                    if (response.body().getAccess_token() != null
                            && !TextUtils.isEmpty(response.body().getAccess_token())) {
                        ToastUtils.showShort("登陆成功");
                        TipDialog.dismiss();
                        for (int i = 0; i < response.body().getJson().getWorkDTOList().size(); i++) {
                            list.add(response.body().getJson().getWorkDTOList().get(i).getWorkId());
                        }
                        // The same "namePwdLogin" flag is stored as true in both login modes.
                        SPUtils.getInstance().put("namePwdLogin", true);
                        SPUtils.getInstance().put("uid", response.body().getJson().getUid());
                        SPUtils.getInstance().put("type", response.body().getJson().getType());
                        SPUtils.getInstance().put("nickName", response.body().getJson().getNickname());
                        SPUtils.getInstance().put("walletPassword", response.body().getJson().isWalletPassword());
                        SPUtils.getInstance().put("token", response.body().getToken_type() + " " + response.body().getAccess_token());
                        SPUtils.getInstance().put("refreshToken", response.body().getRefresh_token());
                        if (response.body().getJson().getHeadimg().equals("")) {
                            SPUtils.getInstance().put("userIcon", "当前用户没有头像");
                        } else {
                            SPUtils.getInstance().put("userIcon", response.body().getJson().getHeadimg());
                        }
                        SPUtils.getInstance().put("phone", response.body().getJson().getPhone());
                        String workId = new Gson().toJson(list);
                        SPUtils.getInstance().put("workId", workId);
                        SPUtils.getInstance().put("hxUserImId", response.body().getJson().getHuanxinId());
                        SPUtils.getInstance().put("tokenCacheOutTime", response.body().getExpires_in());
                        SPUtils.getInstance().put("jpushRegisterId", JPushInterface.getRegistrationID(LoginActivity.this));
                        // finish() follows startActivity, so MainActivity replaces this screen.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        TipDialog.dismiss();
                        ToastUtils.showShort(ToastContent.NAME_CAOD_ERROR);
                    }
                } else {
                    TipDialog.dismiss();
                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                TipDialog.dismiss();
                ToastUtils.showShort(ToastContent.SERVER_ERROR);
            }
        });
    }

    @Override
    protected void init() {

    }

    /**
     * Handles navigation, tab switching and focus for the views registered in initClick. The
     * submit buttons and request-code button use their own listeners instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wangJiPass:
                Intent wangJIPass = new Intent(LoginActivity.this, UpdatePassWordActivity.class);
                // With updataPass set to false, the password screen is opened from login rather
                // than from a change-password flow.
                wangJIPass.putExtra("updataPass", false);
                startActivity(wangJIPass);
                break;
            case R.id.loginStartRegister:
                Intent register = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(register);
                break;
            // Each tab shows its form together with its own submit button, so the visible button
            // always matches the visible fields.
            case R.id.namePwd_login_btn:
                iphoneLogin_Btn.setTextColor(Color.parseColor("#D6D3D3"));
                namePwdLogin_Btn.setTextColor(Color.parseColor("#ffffff"));
                namePwdLogin.setVisibility(View.VISIBLE);
                iphoneLogin.setVisibility(View.GONE);
                namePwdloginBtn.setVisibility(View.VISIBLE);
                iphoneloginBtn.setVisibility(View.GONE);
                break;
            case R.id.iphone_login_btn:
                namePwdLogin_Btn.setTextColor(Color.parseColor("#D6D3D3"));
                iphoneLogin_Btn.setTextColor(Color.parseColor("#ffffff"));
                namePwdLogin.setVisibility(View.GONE);
                iphoneLogin.setVisibility(View.VISIBLE);
                namePwdloginBtn.setVisibility(View.GONE);
                iphoneloginBtn.setVisibility(View.VISIBLE);
                break;
            // Tapping a field's surrounding layout only makes its EditText focusable; it does not
            // request focus or open the keyboard.
            case R.id.nameTextLayout:
                nameEd.setFocusable(true);
                break;
            case R.id.passTextLayout:
                passwordEd.setFocusable(true);
                break;
            case R.id.phoneTextLayout:
                iphoneEd.setFocusable(true);
                break;
            case R.id.codeTextLayout:
                iphoneCodeEd.setFocusable(true);
                break;
        }
    }

}
