/*
 * Shows the user's own invite code with a copy button and lets them submit someone else's code
 * once. onResume fills the code text from the inviteCode extra; if an identityCard extra is
 * present, it fills and locks the input and hides the submit button. Submitting checks the network
 * and requires a trimmed code of 7 or 11 characters. It then builds a uid/identityCard map,
 * serializes it with Gson, AES-encrypts and Base64-encodes it, and posts it through
 * requestInvitationCode, which closes the screen on success.
 */
package com.veldatro.ibbaj.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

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
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.tamsiree.rxkit.RxClipboardTool;

import java.util.HashMap;

public class InvitationCodeActivity extends BaseMvpActivity {

    @BindView(R.id.invitationCodeTitleBar)
    TitleBar invitationCodeTitleBar;
    @BindView(R.id.invitationCodeText)
    TextView invitationCodeText;
    @BindView(R.id.invitationCodeCopy)
    TextView invitationCodeCopy;
    @BindView(R.id.invitationCodeEd)
    EditText invitationCodeEd;
    @BindView(R.id.invitationCodeBtn)
    ImageView invitationCodeBtn;

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        initViewClick();
    }

    private void initViewClick() {
        invitationCodeTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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

        invitationCodeCopy.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Copies whatever the code text shows, which onResume set from the inviteCode
                // extra.
                RxClipboardTool.copyText(InvitationCodeActivity.this, invitationCodeText.getText().toString());
                ToastUtils.showLong("已复制到粘贴板，内容是" + invitationCodeText.getText().toString());
            }
        });
        invitationCodeBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                if (!Utils.isNetwork()) {
                    return;
                }
                // Empty input after trimming shows "邀请码不能为空" and sends nothing.
                if (!TextUtils.isEmpty(invitationCodeEd.getText().toString().trim())) {
                    // Only trimmed lengths 7 and 11 pass: "ABC1234" (7) is submitted, while
                    // "ABC12345" (8) gets the format error toast.
                    if ((invitationCodeEd.getText().toString().trim().length() == 7) || (invitationCodeEd.getText().toString().trim().length() == 11)) {
                        initHashMap();
                    }else {
                        ToastUtils.showLong("邀请码格式不对");
                    }
                }else {
                    ToastUtils.showLong("邀请码不能为空");
                }
            }
        });
    }

    private void initHashMap() {

        HashMap<String, Object> invitationCodeMap = new HashMap<>();
        invitationCodeMap.put("uid", (SPUtils.getInstance().getString("uid")));
        // The entered code goes out under the key identityCard, the same name as the extra that
        // locks the field in onResume.
        invitationCodeMap.put("identityCard", invitationCodeEd.getText().toString().trim());

        //实例化gson
        Gson invitationCodeGson = new Gson();
        String invitationCodeStr = invitationCodeGson.toJson(invitationCodeMap);
        try {
            // Same payload encoding as CompanyActivity: the AES output string's default-charset
            // bytes are Base64-encoded and sent in the URL path.
            byte[] invitationCodeEncryptData = AESOperator.getInstance().encrypt(invitationCodeStr).getBytes();
            //客户端base64加密
            String invitationCodeBase64Str = com.veldatro.base.utils.encryption.Base64Utils.encode(invitationCodeEncryptData);

            requestInvitationCode(invitationCodeBase64Str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新邀请码的网络请求
     *
     * @param encryptStr 加密过后的字符串
     */
    private void requestInvitationCode(String encryptStr) {
        // Unlike CompanyActivity, this request always uses Api.BASE_URL, whatever the other Api
        // flags hold.
        HttpRequest.build(this, Api.BASE_URL + "customerUser/user/addIdentityCard/" + encryptStr)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap invitationCodeJsonMap = JsonMap.parse(response);
                            // On success the toast shows and the screen finishes; the locked state
                            // appears only when onResume receives an identityCard extra.
                            if (invitationCodeJsonMap.getBoolean("flag")) {
                                ToastUtils.showShort(ToastContent.SUBMIT_SUCCESS);
                                finish();
                            } else {
                                // Only the exact "已填写过邀请码" message is shown as sent; every other
                                // failure gets the generic server error text.
                                if (invitationCodeJsonMap.getString("message").equals("已填写过邀请码")) {
                                    ToastUtils.showShort(invitationCodeJsonMap.getString("message"));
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

    @Override
    protected void onResume() {
        super.onResume();
        Bundle invitationBundle = getIntent().getExtras();
        String inviteCode = invitationBundle.getString("inviteCode");
        String identityCard = invitationBundle.getString("identityCard");
        // The displayed code is re-set on every resume from the intent that started this activity.
        invitationCodeText.setText(inviteCode);

        // When Utils.isNotEmpty(identityCard) holds, the field shows identityCard and is locked, and
        // the submit button is hidden.
        if (Utils.isNotEmpty(identityCard)) {
            invitationCodeEd.setText(identityCard);
            invitationCodeEd.setEnabled(false);
            invitationCodeEd.setClickable(false);
            invitationCodeEd.setFocusable(false);
            invitationCodeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.invitation_code_activity;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, invitationCodeTitleBar);
    }

    /**
     * Returns no presenter; the request logic lives in this activity.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
