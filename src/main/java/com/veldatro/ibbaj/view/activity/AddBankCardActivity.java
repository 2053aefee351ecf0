/*
 * Sets up the click and text listeners in initView, and both requests go through the same
 * pipeline. A Gson map is built, encrypted by AESOperator, Base64-encoded once more by Base64Utils
 * and appended to the endpoint URL as its last segment. The request is then POSTed with the stored
 * token in the Authorization header. The get-code button checks only the phone number, while the
 * submit button checks every field in on-screen order. Each response is parsed with JsonMap, and
 * its "flag" decides between the success path and showFailText. A transport error shows the
 * generic server-error toast.
 */
package com.veldatro.ibbaj.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.config.BankCardUtils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.time.TimeOut;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.view.views.edittext.ContentWithSpaceEditText;

import java.util.HashMap;

/**
 * 添加银行卡
 * Adds a bank card: holder name, ID number, card number (the bank is shown as it is typed),
 * reserved phone and the SMS code sent to it. On success the screen closes and BankCardActivity
 * loads its list again on resume.
 */
public class AddBankCardActivity extends BaseMvpActivity {

    /**
     * Each view field is filled by ButterKnife from the layout returned by bindLayoutId, and stays
     * null until that binding has run.
     */
    @BindView(R.id.addBankCardTitleBar)
    TitleBar addBankCardTitleBar;
    @BindView(R.id.addBankCardName)
    EditText addBankCardName;
    @BindView(R.id.addBankCardNameCode)
    EditText addBankCardNameCode;
    /**
     * getTextWithoutSpace strips the grouping spaces, so the bank lookup and the submitted
     * accountno both use the bare digits.
     */
    @BindView(R.id.addBankCardCode)
    ContentWithSpaceEditText addBankCardCode;
    /**
     * Shows the bank name looked up from the card number; it is empty while fewer than six digits
     * are typed.
     */
    @BindView(R.id.addBankCardCodeInfo)
    TextView addBankCardCodeInfo;
    @BindView(R.id.addBankCardPhone)
    EditText addBankCardPhone;
    /**
     * A plain TextView used as the get-code button; a new TimeOut is handed this view after each
     * confirmed send.
     */
    @BindView(R.id.addBankCardPhoneGetCode)
    TextView addBankCardPhoneGetCode;
    @BindView(R.id.addBankCardPhoneCodeContent)
    EditText addBankCardPhoneCodeContent;
    /**
     * The submit image, wrapped in CustomListenter so taps closer than 1000 ms apart make only one
     * request.
     */
    @BindView(R.id.addBankCardBtn)
    ImageView addBankCardBtn;

    @Override
    protected int bindLayoutId() {
        return R.layout.add_bank_card_activity;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, addBankCardTitleBar);
    }

    /**
     * Nothing to prepare here; all wiring happens in initView.
     */
    @Override
    protected void init() {

    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; this screen makes its own requests.
        return null;
    }

    /**
     * Only installs listeners; no request is made when the screen opens.
     */
    @Override
    protected void initView() {
        initViewClick();
    }

    private void initViewClick() {
        // The left (back) item just finishes the activity, discarding anything typed; the title
        // and right items do nothing.
        addBankCardTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
        //根据卡号显示所属银行
        addBankCardCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bank is known from the first six digits (the card BIN) on.
                String cardNo = addBankCardCode.getTextWithoutSpace();
                if (cardNo.length() >= 6) {
                    // A new BankCardUtils is built on every edit, so the label always follows the
                    // current digits.
                    addBankCardCodeInfo.setText(new BankCardUtils(cardNo).getBankName());
                } else {
                    // Deleting back to fewer than six digits, e.g. "62220", clears the bank label.
                    addBankCardCodeInfo.setText("");
                }
            }
        });
        //获取验证码
        addBankCardPhoneGetCode.setOnClickListener(new View.OnClickListener() {
            // The network is checked first, so an offline tap shows only the network toast. Only a
            // non-empty phone that matches RegexUtils.isMobileExact reaches initGetCode.
            @Override
            public void onClick(View v) {
                if (!Utils.isNetwork()) {
                    ToastUtils.showShort(ToastContent.NETWORK_ERROR);
                    return;
                }
                // Trimmed, so leading or trailing spaces do not fail the mobile-number pattern.
                String phone = addBankCardPhone.getText().toString().trim();
                if (Utils.isNotEmpty(phone)) {
                    if (RegexUtils.isMobileExact(phone)) {
                        initGetCode(phone);
                    } else {
                        ToastUtils.showShort("请输入正确手机号");
                    }
                } else {
                    ToastUtils.showShort("请输入手机号");
                }
            }
        });
        //提交
        addBankCardBtn.setOnClickListener(new CustomListenter() {
            // Runs at most once per second because of CustomListenter.
            @Override
            protected void onSingleClick() {
                if (!Utils.isNetwork()) {
                    ToastUtils.showShort(ToastContent.NETWORK_ERROR);
                    return;
                }
                String name = addBankCardName.getText().toString().trim();
                String certNo = addBankCardNameCode.getText().toString().trim();
                // Uses the same space-free form as the bank lookup.
                String cardNo = addBankCardCode.getTextWithoutSpace();
                String phone = addBankCardPhone.getText().toString().trim();
                String code = addBankCardPhoneCodeContent.getText().toString().trim();
                // Checks run in the order of the fields on screen.
                if (!Utils.isNotEmpty(name)) {
                    ToastUtils.showShort("请输入持卡人姓名");
                } else if (!Utils.isNotEmpty(certNo)) {
                    ToastUtils.showShort("请输入身份证号");
                } else if (!Utils.isNotEmpty(cardNo)) {
                    ToastUtils.showShort("请输入银行卡号");
                } else if (!Utils.isNotEmpty(phone)) {
                    ToastUtils.showShort("请输入手机号");
                } else if (!RegexUtils.isMobileExact(phone)) {
                    // Only the phone number gets a format check; name, ID number, card number and
                    // code are only checked for being non-empty.
                    ToastUtils.showShort("请输入正确手机号");
                } else if (!Utils.isNotEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    // Reached only when every check above passes.
                    initAddCardHashMap(name, certNo, cardNo, phone, code);
                }
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void initGetCode(String phone) {
        // Holds the payload {uid, phone}; HashMap gives no fixed key order in the JSON.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("uid"));
        map.put("phone", phone);
        String json = new Gson().toJson(map);
        // The JSON is AES-encrypted, Base64-encoded and sent as the last path segment. An
        // encryption failure is only logged.
        try {
            // encrypt already returns Base64 text, and its bytes are Base64-encoded a second time.
            // For example, cipher bytes become Base64 text X, and the request carries Base64(bytes
            // of X).
            String encode = Base64Utils.encode(AESOperator.getInstance().encrypt(json).getBytes());
            requestGetCode(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole payload travels in the URL; the POST has no body parameters.
     */
    private void requestGetCode(String encode) {
        HttpRequest.build(this, Api.AT_PAY_URL + Api.ADD_BANK_CARD_GET_CODE_URL + encode)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // error is non-null for transport failures; a reply from the server, even
                        // one with flag false, arrives with error null.
                        if (error == null) {
                            JsonMap resultJsonMap = JsonMap.parse(response);
                            if (resultJsonMap.getBoolean("flag")) {
                                // The countdown starts only after the server confirms.
                                TimeOut timeOut = new TimeOut(addBankCardPhoneGetCode, 60000L, 1000L);
                                timeOut.start();
                                ToastUtils.showShort(ToastContent.SEND_CODE_SUCCESS);
                            } else {
                                // The server returned flag false, so its "data" text, if any, is
                                // shown.
                                showFailText(resultJsonMap);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }

    /**
     * 添加银行卡
     * Keys follow the card list (allCard): accountname, certno, accountno, bankName.
     */
    private void initAddCardHashMap(String name, String certNo, String cardNo, String phone, String code) {
        // Holds the payload {uid, accountname, certno, accountno, bankName, phone, code}.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("uid"));
        map.put("accountname", name);
        map.put("certno", certNo);
        map.put("accountno", cardNo);
        // bankName is recomputed from the submitted number, not read from the label.
        map.put("bankName", new BankCardUtils(cardNo).getBankName());
        map.put("phone", phone);
        map.put("code", code);
        String json = new Gson().toJson(map);
        try {
            // Uses the same double encoding as initGetCode, and a failure is only printed, so no
            // request or dialog follows.
            String encode = Base64Utils.encode(AESOperator.getInstance().encrypt(json).getBytes());
            requestAddCard(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAddCard(String encode) {
        // The wait dialog is opened before the request and dismissed at the top of onResponse,
        // before any branch.
        TipDialog show = WaitDialog.show(this, ToastContent.LOADING_MSG);
        HttpRequest.build(this, Api.AT_PAY_URL + Api.ADD_BANK_CARD_URL + encode)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        show.doDismiss();
                        if (error == null) {
                            JsonMap resultJsonMap = JsonMap.parse(response);
                            if (resultJsonMap.getBoolean("flag")) {
                                ToastUtils.showShort(ToastContent.ADD_SUCCESS);
                                // The screen closes only after a flag-true reply; on any other
                                // outcome it stays open with the input kept.
                                finish();
                            } else {
                                showFailText(resultJsonMap);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }

    /**
     * Pay endpoints put their text in "data"; it is shown when there is one, else the generic
     * server error.
     */
    private void showFailText(JsonMap resultJsonMap) {
        // Fail replies carry their message in "data".
        String data = resultJsonMap.getString("data");
        if (Utils.isNotEmpty(data)) {
            ToastUtils.showShort(data);
        } else {
            ToastUtils.showShort(ToastContent.SERVER_ERROR);
        }
    }
}
