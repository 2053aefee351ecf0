/*
 * Runs a withdrawal screen where the user enters an amount, picks a payout method, and taps the
 * button. The amount must be non-empty, within the wallet balance and at least 10. An encrypted
 * payload then asks the server whether a withdrawal is already pending; if not, a pay-password
 * dialog opens. The password goes into a second encrypted payload, sent to the Alipay or bank-card
 * endpoint by cashOutTypePosition. The two adapters' callbacks write cashOutTypePosition and
 * cashOutBundle, which the payload builders read later, and onResume reloads walletMoney from the
 * launching intent.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.config.BankCardUtils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.money_efficacy_test.Moneyfilter;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.view.views.dialog.lunzige.BaseDialog;
import com.veldatro.ibbaj.view.views.dialog.lunzige.PayPasswordDialog;

import java.util.HashMap;

public class CashOutActivity extends BaseMvpActivity {
    @BindView(R.id.cashOutTitleBar)
    TitleBar cashOutTitleBar;
    @BindView(R.id.cashOutMaxPrice)
    TextView cashOutMaxPrice;
    @BindView(R.id.cashOutPriceEd)
    EditText cashOutPriceEd;
    @BindView(R.id.cashOutAllPrice)
    TextView cashOutAllPrice;
    @BindView(R.id.cashOutTypeRlv)
    RecyclerView cashOutTypeRlv;
    @BindView(R.id.cashOutBankCardRlv)
    RecyclerView cashOutBankCardRlv;
    @BindView(R.id.cashOutZFBName)
    EditText cashOutZFBName;
    @BindView(R.id.cashOutBankCardLayout)
    LinearLayout cashOutBankCardLayout;
    @BindView(R.id.cashOutZFBLayout)
    LinearLayout cashOutZFBLayout;
    @BindView(R.id.cashOutBtn)
    ImageView cashOutBtn;
    /**
     * 0 means the Alipay account typed into cashOutZFBName, 1 means the bank card held in
     * cashOutBundle. The Java default of 0 matches the auto-selected first row of the type list.
     */
    private int cashOutTypePosition;
    /**
     * Balance text from the "walletMoney" intent extra, reloaded in onResume; it is both the upper
     * limit checked on submit and the value the "all" button copies into the field.
     */
    private String walletMoney;
    /**
     * Filled by the bank-card adapter's callback. It starts empty, so until a card is reported
     * getString returns null and getInt returns 0 for every key read by the payload builders.
     */
    private Bundle cashOutBundle = new Bundle();
    /**
     * Written only by requestUserBankCard. Its request is sent after the try block, so it uses
     * whatever this field holds at that moment.
     */
    private String encode;

    @Override
    protected void initView() {
        // The click handlers read walletMoney only when clicked, so it need not be set yet when
        // they are attached here.
        initViewClick();
        initRlv();
        initMaxCashoutPrice();
    }

    private void initRlv() {
        cashOutBankCardRlv.setLayoutManager(new LinearLayoutManager(this));

        // Titles and icons are index-aligned; getItemCount uses titleResult.length, so iconResult
        // must be at least as long.
        String[] titleResult = {"支付宝"};
        int[] iconResult = {R.drawable.zhifubao_icon};
        CashOutSeleteAdapter adapter = new CashOutSeleteAdapter();
        // autoSelect true makes the first bind of row 0 check it and report position 0 through the
        // item callback.
        adapter.setData(this, titleResult, iconResult, true);
        adapter.notifyDataSetChanged();
        cashOutTypeRlv.setAdapter(adapter);

        // RecyclerView binds rows on a later layout pass, so this listener is registered before
        // the auto-select in onBindViewHolder reports position 0.
        adapter.setItemClick(new CashOutSeleteAdapter.ItemClick() {
            @Override
            public void itemType(int type) {
                // Stores the choice before switching layouts; 0 shows the Alipay name field and 1
                // shows the bank-card list, while any other value is stored with no layout change.
                cashOutTypePosition = type;
                if(type == 0){
                    cashOutZFBLayout.setVisibility(View.VISIBLE);
                    cashOutBankCardLayout.setVisibility(View.GONE);
                }else if(type == 1){
                    cashOutZFBLayout.setVisibility(View.GONE);
                    cashOutBankCardLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        cashOutTypeRlv.setLayoutManager(new LinearLayoutManager(this));
        // Created here but given data only in requestUserBankCard; its callback supplies the card
        // details used by the bank-card withdrawal payload.
        cashOutBankCardSeleteAdapter = new CashOutBankCardSeleteAdapter();
        cashOutBankCardSeleteAdapter.setItemClick(new CashOutBankCardSeleteAdapter.ItemClick() {
            @Override
            public void itemType(Bundle bundle) {
                // Replaces the whole bundle, so whichever card was tapped or auto-selected last is
                // the one withdrawn to.
                cashOutBundle = bundle;
                LogUtils.a("提现的bundle "+bundle);
            }
        });
    }

    private void initViewClick() {
        cashOutTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                CashOutActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }

        });

        cashOutAllPrice.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Copies the full balance only when it is at most 9999; for example a balance of
                // "12000" shows the limit toast and leaves the field unchanged.
                if(Utils.efficacyPriceDouble(walletMoney) <= 9999){
                    cashOutPriceEd.setText(walletMoney);
                }else{
                    ToastUtils.showLong("您最大可提现金额不得大于9999元");
                }
            }
        });

        cashOutBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // When Utils.isNetwork() is false the tap does nothing at all, with no message.
                if(!Utils.isNetwork()){return;}
                String price = cashOutPriceEd.getText().toString().trim();
                if (Utils.isNotEmpty(price)) {
                    // Checks run in order: empty, above balance, below 10. With balance "50":
                    // input "60" shows the maximum message naming 50, input "5" shows the minimum
                    // warning, and input "20" goes on to the duplicate-withdrawal check.
                    if (Utils.efficacyPriceDouble(price) <= Utils.efficacyPriceDouble(walletMoney)) {
                        if (Utils.efficacyPriceDouble(price) >= 10.0) {
                            initCashOutRecordHashMap();
                        }else{
                            WaitDialog.show(CashOutActivity.this, "提现金额不得小于10元", TipDialog.TYPE.WARNING)
                                    .setTipTime(2000);
                        }
                    } else {
                        WaitDialog.show(CashOutActivity.this, "最大提现金额" + walletMoney + "￥", TipDialog.TYPE.WARNING)
                                .setTipTime(2000);
                    }
                } else {
                    ToastUtils.showLong("请输入提现金额");
                }

            }
        });
    }

    /**
     * 设置提现最大金额
     */
    private void initMaxCashoutPrice() {
        // The filter is configured with a maximum of 10000 and two decimal places. setFilters
        // replaces any filters already on the EditText rather than adding to them.
        Moneyfilter moneyfilter = new Moneyfilter();
        moneyfilter.setMaxValue(10000);
        moneyfilter.setDecimalLength(2);
        cashOutPriceEd.setFilters(new InputFilter[]{moneyfilter});
    }

    /**
     * Single-choice list of payout methods, built from fixed title and icon arrays and reporting
     * the chosen position through ItemClick.
     */
    private static class CashOutSeleteAdapter extends RecyclerView.Adapter<CashOutSeleteAdapter.Holder> {
        private Context context;
        private String[] titleResult;
        private boolean autoSelect;
        /**
         * -1 matches no row, so nothing is checked until a selection is made.
         */
        private int selectNum = -1;
        private int[] iconResult;

        /**
         * Must be called before the adapter is attached, because getItemCount dereferences
         * titleResult.
         */
        public void setData(CashOutActivity activity, String[] resultTitle, int[] iconResult
                , boolean autoSelect) {
            this.context = activity;
            this.titleResult = resultTitle;
            this.iconResult = iconResult;
            this.autoSelect = autoSelect;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(context)
                    .inflate(R.layout.cashout_seleted_ad, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {
            holder.cashOutSeletedTitle.setText(titleResult[i]);

            // iconResult holds drawable resource IDs, which Glide loads into the row's icon.
            Glide.with(context).load(iconResult[i]).into(holder.cashOutSeletedIcon);

            // Holders are recycled, so the checked state is set on every bind rather than only
            // when it becomes true.
            if (i == selectNum) {
                holder.cashOutSeletedCheck.setChecked(true);
            } else {
                holder.cashOutSeletedCheck.setChecked(false);
            }

            // Only the first bind of row 0 does this, because notifyAdapter clears the autoSelect
            // field. Passing true skips notifyDataSetChanged, which RecyclerView rejects while it
            // is binding during layout.
            if (autoSelect && i == 0) {
                holder.cashOutSeletedCheck.setChecked(true);
                notifyAdapter(true, i);
            }

            // The listener is set again on every bind so a recycled holder reports the position it
            // currently shows.
            holder.cashOutSeletedCheck.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    notifyAdapter(false, i);
                }
            });
        }

        /**
         * Reports the position to the listener first, then records it and turns off auto-select.
         * The autoSelect parameter shadows the field and only decides whether to refresh; a user
         * tap on row 0 calls itemType(0), sets selectNum to 0 and redraws every checkbox.
         */
        public void notifyAdapter(boolean autoSelect, int selectNum) {
            if (itemClick != null) {
                itemClick.itemType(selectNum);
            }
            this.selectNum = selectNum;
            this.autoSelect = false;
            if (!autoSelect) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // Array length is never negative, so this always returns titleResult.length.
            return titleResult.length > 0 ? titleResult.length : 0;
        }

        /**
         * Looks up the row's views once so each bind reuses them.
         */
        public class Holder extends RecyclerView.ViewHolder {

            private final TextView cashOutSeletedTitle;
            private final CheckBox cashOutSeletedCheck;
            private final ImageView cashOutSeletedIcon;
            public Holder(@NonNull View itemView) {
                super(itemView);
                cashOutSeletedIcon = itemView.findViewById(R.id.cashOutSeletedIcon);
                cashOutSeletedTitle = itemView.findViewById(R.id.cashOutSeletedTitle);
                cashOutSeletedCheck = itemView.findViewById(R.id.cashOutSeletedCheck);
            }
        }

        public ItemClick itemClick;

        public void setItemClick(ItemClick click) {
            this.itemClick = click;
        }

        public interface ItemClick {
            void itemType(int position);
        }
    }

    /**
     * Single-choice list of the user's bank cards backed by a JsonList whose rows carry bankName,
     * accountno, dctype, certno and accountname.
     */
    private static class CashOutBankCardSeleteAdapter extends RecyclerView.Adapter<CashOutBankCardSeleteAdapter.Holder> {
        private Context context;
        private JsonList jsonList;
        private boolean autoSelect;
        private int selectNum = -1;

        public void setData(CashOutActivity activity, JsonList jsonList
                , boolean autoSelect) {
            this.context = activity;
            this.jsonList = jsonList;
            this.autoSelect = autoSelect;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(context)
                    .inflate(R.layout.cashout_bankcard_ad, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int i) {
            // These values are final because the click listener below captures them.
            final JsonMap jsonMap = jsonList.getJsonMap(i);
            final String bankName = jsonMap.getString("bankName");
            final String bankCardNo = jsonMap.getString("accountno");
            // Keeps the last four characters, so accountno "1234567890" is shown as
            // bankName(7890). A value shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException.
            String lastFour = bankCardNo.substring(bankCardNo.length() - 4);
            holder.cashOutBankCardName.setText(bankName+"("+lastFour+")");

            if (i == selectNum) {
                holder.cashOutBankCardSeletedCheck.setChecked(true);
            } else {
                holder.cashOutBankCardSeletedCheck.setChecked(false);
            }

            // Auto-selecting row 0 builds the same bundle a tap would, so a card is reported
            // without user action once the list loads.
            if (autoSelect && i == 0) {
                holder.cashOutBankCardSeletedCheck.setChecked(true);
                Bundle bundle = new Bundle();
                bundle.putString("accountno",bankCardNo);
                // The JSON key "dctype" is stored under "dcType", which is the exact key
                // initCashOutHashMap reads back.
                bundle.putInt("dcType",jsonMap.getInt("dctype"));
                BankCardUtils bankCardUtils = new BankCardUtils(bankCardNo);
                // A 3-character bank ID is left-padded with a zero, so "123" becomes "0123"; IDs
                // of other lengths are stored as returned.
                if(bankCardUtils.getBankId().length()==3){
                    bundle.putString("openBank","0"+bankCardUtils.getBankId());
                }else{
                    bundle.putString("openBank",bankCardUtils.getBankId());
                }
                bundle.putString("bankName",bankCardUtils.getBankName());
                bundle.putString("certno",jsonMap.getString("certno"));
                bundle.putString("accountname",jsonMap.getString("accountname"));

                notifyAdapter(true, i,bundle);
            }

            holder.cashOutBankCardSeletedCheck.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString("accountno",bankCardNo);
                    bundle.putInt("dcType",jsonMap.getInt("dctype"));
                    BankCardUtils bankCardUtils = new BankCardUtils(bankCardNo);
                    if(bankCardUtils.getBankId().length()==3){
                        bundle.putString("openBank","0"+bankCardUtils.getBankId());
                    }else{
                        bundle.putString("openBank",bankCardUtils.getBankId());
                    }
                    bundle.putString("bankName",bankCardUtils.getBankName());
                    bundle.putString("certno",jsonMap.getString("certno"));
                    bundle.putString("accountname",jsonMap.getString("accountname"));

                    notifyAdapter(false, i,bundle);
                }
            });
        }

        /**
         * Same sequence as the payout-method adapter: report the bundle, record the position,
         * clear auto-select, and refresh only for user taps.
         */
        public void notifyAdapter(boolean autoSelect, int selectNum,Bundle bundle) {
            if (itemClick != null) {
                itemClick.itemType(bundle);
            }
            this.selectNum = selectNum;
            this.autoSelect = false;
            if (!autoSelect) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // This adapter is attached to cashOutBankCardRlv only after setData in
            // requestUserBankCard, so jsonList is set whenever the count is asked for.
            return jsonList.size() > 0 ? jsonList.size() : 0;
        }

        public class Holder extends RecyclerView.ViewHolder {

            private final TextView cashOutBankCardName;
            private final CheckBox cashOutBankCardSeletedCheck;

            public Holder(@NonNull View itemView) {
                super(itemView);
                cashOutBankCardName = itemView.findViewById(R.id.cashOutBankCardName);
                cashOutBankCardSeletedCheck = itemView.findViewById(R.id.cashOutBankCardSeletedCheck);
            }
        }

        public ItemClick itemClick;

        public void setItemClick(ItemClick click) {
            this.itemClick = click;
        }

        public interface ItemClick {
            void itemType(Bundle bundle);
        }
    }

    /**
     * Builds the duplicate-check payload from uid plus an "alipay" key, which carries the typed
     * Alipay account for option 0 and the card number for option 1.
     */
    private void initCashOutRecordHashMap() {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("uid",SPUtils.getInstance().getString("uid"));

        if(cashOutTypePosition == 0){
            String aliplayAccount = cashOutZFBName.getText().toString().trim();
            hashMap.put("alipay",aliplayAccount);
        }else if(cashOutTypePosition == 1){
            hashMap.put("alipay",cashOutBundle.getString("accountno"));
        }

        Gson gson = new Gson();
        String jsonStr = gson.toJson(hashMap);
        // JSON is AES-encrypted and the result Base64-encoded for use as a URL path segment. If
        // any step throws, the trace is printed and no request or dialog follows.
        try {
            AESOperator aesOperator = AESOperator.getInstance();
            String encrypt = aesOperator.encrypt(jsonStr);
            // getBytes uses the platform default charset, which is UTF-8 on Android. This local
            // encode shadows the field of the same name.
            String encode = Base64Utils.encode(encrypt.getBytes());
            requestIsCashOutRecord(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否请求过提现，如果请求过，给出提示,如果没有请求,先输入支付密码
     * @param encode
     */
    private void requestIsCashOutRecord(String encode) {
        // The loading dialog is dismissed first in the callback whatever the outcome.
        TipDialog show = WaitDialog.show(this, "加载中");
        // Always sent to BASE_URL, unlike the withdrawal requests, which pick a base URL from the
        // Api flags. The payload travels in the path, not the body.
        HttpRequest.build(this, Api.BASE_URL+"pay/zhiFuBaoDaiFu/preventSecondAliDaiFu/"+encode)
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        show.doDismiss();
                        if (error == null) {
                            JsonMap parse = JsonMap.parse(response);
                            // flag true shows REQUEST_IS_CASH_OUT and stops; flag false opens the
                            // pay-password dialog. A transport error shows SERVER_EXCEPTION
                            // instead.
                            boolean flag = parse.getBoolean("flag");
                            if(flag){//提现过
                                WaitDialog.show(CashOutActivity.this, ToastContent.REQUEST_IS_CASH_OUT
                                        , TipDialog.TYPE.SUCCESS).setTipTime(3000);
                            }else{// 没有提现过,弹出输入支付密码弹窗
                                // The amount label is built from the field's current text.
                                new PayPasswordDialog.Builder(CashOutActivity.this)
                                        .setTitle("请输入支付密码")
                                        .setSubTitle("提现金额")
                                        .setMoney("￥"+cashOutPriceEd.getText().toString())
                                        .setListener(new PayPasswordDialog.OnListener() {

                                            @Override
                                            public void onCompleted(BaseDialog dialog, String password) {
                                               // The entered password starts the real withdrawal.
                                               // onCancel is empty, so dismissing the dialog ends
                                               // the flow with nothing sent.
                                               initCashOutHashMap(password);

                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        })
                                        .show();

                            }
                        }else{
                            ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                        }
                    }
                }).doPost();
    }

    /**
     * 提现接口
     * @param walletPassword 支付密码
     */
    private void initCashOutHashMap(String walletPassword) {
        // Full withdrawal payload: uid, pay password and amount, plus the account fields of the
        // selected method.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("uid",SPUtils.getInstance().getString("uid"));
        hashMap.put("walletPassword",walletPassword);
        hashMap.put("price",cashOutPriceEd.getText().toString());
        if(cashOutTypePosition == 0){//选择支付宝提现接口
            String aliplayAccount = cashOutZFBName.getText().toString().trim();
            hashMap.put("alipay",aliplayAccount);
        }else if(cashOutTypePosition == 1){
            hashMap.put("accountNo",cashOutBundle.getString("accountno"));
            // certType is always "01". dcType is read with getInt, so it is 0 if no card was
            // reported.
            hashMap.put("certType","01");
            hashMap.put("certNo",cashOutBundle.getString("certno"));
            hashMap.put("accountName",cashOutBundle.getString("accountname"));
            hashMap.put("dcType",cashOutBundle.getInt("dcType"));
            hashMap.put("openBank",cashOutBundle.getString("openBank"));

        }

        Gson gson = new Gson();
        String jsonStr = gson.toJson(hashMap);
        try {
            AESOperator aesOperator = AESOperator.getInstance();
            String encrypt = aesOperator.encrypt(jsonStr);
            String encode = Base64Utils.encode(encrypt.getBytes());

            // The same position that chose the payload fields chooses the endpoint, keeping
            // payload and endpoint in step.
            if(cashOutTypePosition == 0){//选择支付宝提现接口
                requestZFBCashOut(encode);
            }else if(cashOutTypePosition == 1){
                requestBankCardCashOut(encode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求支付宝提现接口
     * @param encode
     */
    private void requestZFBCashOut(String encode) {
        TipDialog show = WaitDialog.show(this, "加载中");
        // TIME_OUT_DURATION is a static field, so the 30 set here stays in effect for later
        // BaseOkHttp requests too.
        BaseOkHttp.TIME_OUT_DURATION = 30;
        // Base URL: BASE_URL when Api.isRelase, else BASE_TEST_URL when Api.isUserRelaseOrLocal,
        // else AT_PAY_URL. The stored token is sent as the Authorization header.
        HttpRequest.build(this, (Api.isRelase? Api.BASE_URL:Api.isUserRelaseOrLocal? Api.BASE_TEST_URL:Api.AT_PAY_URL)+"pay/zhiFuBaoDaiFu/aliDaiFu/"+encode)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        show.doDismiss();
                        if (error == null) {
                            JsonMap parse = JsonMap.parse(response);
                            // The "data" text must match exactly to pick a canned message. Both
                            // matched success texts close the activity when the 3-second tip is
                            // dismissed; any other successful text is shown as-is and the screen
                            // stays open.
                            String data = parse.getString("data");
                            boolean flag = parse.getBoolean("flag");
                            if(flag){
                                if("操作成功，后台审核中".equals(data)){
                                    WaitDialog.show(CashOutActivity.this,ToastContent.REQUEST_CASH_OUT_SUCCESS
                                            , TipDialog.TYPE.SUCCESS).setTipTime(3000)
                                    .setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            CashOutActivity.this.finish();
                                        }
                                    });

                                }else if("操作成功，支付宝提现成功".equals(data)){
                                    WaitDialog.show(CashOutActivity.this, ToastContent.CASH_OUT_SUCCESS
                                            , TipDialog.TYPE.SUCCESS).setTipTime(3000)
                                            .setOnDismissListener(new OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    CashOutActivity.this.finish();
                                                }
                                            });
                                }else{
                                    WaitDialog.build(CashOutActivity.this)
                                            .setTip(TipDialog.TYPE.SUCCESS)// 设置显示类型
                                            .setMessage(data)
                                            .setTipTime(3000)
                                            .show();
                                }

                            }else{
                                // Failures keep the screen open, so after a wrong password the
                                // user can tap the button again to restart from the duplicate
                                // check.
                                if("收款用户不存在".equals(data)){
                                    WaitDialog.show(CashOutActivity.this, ToastContent.REQUEST_ZFB_CASH_OUT_EXCEPTION
                                            , TipDialog.TYPE.WARNING).setTipTime(2000);
                                }else if("支付密码输入错误".equals(data)){
                                    WaitDialog.show(CashOutActivity.this, data
                                            , TipDialog.TYPE.ERROR).setTipTime(1500);
                                } else{
                                    ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                                }
                            }
                        }else{
                            ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                        }
                    }
                }).doPost();
    }

    /**
     * 请求银行卡提现
     * @param encode
     */
    private void requestBankCardCashOut(String encode) {
        TipDialog show = WaitDialog.show(this, "加载中");
        BaseOkHttp.TIME_OUT_DURATION = 30;
        // Same base-URL choice and timeout as the Alipay request, but it uses the bank-card
        // endpoint and a form-data Content-Type header.
        HttpRequest.build(this, (Api.isRelase? Api.BASE_URL:Api.isUserRelaseOrLocal? Api.BASE_TEST_URL:Api.AT_PAY_URL)+"pay/baBankcard/upWithdrawaCard/"+encode)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        show.doDismiss();
                        if (error == null) {
                            JsonMap parse = JsonMap.parse(response);
                            String msg = parse.getString("data");
                            boolean flag = parse.getBoolean("flag");
                            if(flag){
                                // Only this exact text gets the canned bank-card success message.
                                // Any other successful text is shown as a warning, and both
                                // branches close the activity when the tip is dismissed.
                                if ("提现成功，预计2小时到账，非工作日可能存在转账延迟，至下周一到账"
                                        .equals(msg)) {
                                    WaitDialog.show(CashOutActivity.this
                                            , ToastContent.REQUEST_CASH_OUT_BANKCARD_SUCCESS)
                                            .setTip(TipDialog.TYPE.SUCCESS)//设置显示类型
                                            .setTipTime(3000)
                                            .setOnDismissListener(new OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    CashOutActivity.this.finish();
                                                }
                                            });
                                }else{
                                    WaitDialog.show(CashOutActivity.this, msg)
                                            .setTip(TipDialog.TYPE.WARNING)//设置显示类型
                                            .setTipTime(2000)
                                            .setOnDismissListener(new OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    CashOutActivity.this.finish();
                                                }
                                            });
                                }
                            }else{
                                // Both listed failure texts are shown as given and leave the
                                // screen open; any other failure shows SERVER_EXCEPTION.
                                if("余额不足".equals(msg)){
                                    WaitDialog.show(CashOutActivity.this, msg)
                                            .setTip(TipDialog.TYPE.WARNING)//设置显示类型
                                            .setTipTime(2000);
                                 }else if("支付密码输入错误".equals(msg)){
                                    WaitDialog.show(CashOutActivity.this, msg)
                                            .setTip(TipDialog.TYPE.WARNING)//设置显示类型
                                            .setTipTime(1500);
                                } else{
                                    WaitDialog.show(CashOutActivity.this,ToastContent.SERVER_EXCEPTION)
                                            .setTip(TipDialog.TYPE.ERROR)//设置显示类型
                                            .setTipTime(1500);
                                }
                            }
                        }else{
                            ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                        }
                    }
                }).doPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the balance label and limit follow the intent extra. The
        // Alipay field is also reset to the stored account, replacing whatever was typed before
        // leaving the screen.
        walletMoney = getIntent().getStringExtra("walletMoney");
        cashOutMaxPrice.setText(walletMoney);
        cashOutZFBName.setText(SPUtils.getInstance().getString("alipayAccount"));
    }

    /**
     * 请求用户银行卡
     */
    private void requestUserBankCard() {
        // Requests only page 1 of the user's cards, using the same encryption chain as the other
        // payloads.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("uid",SPUtils.getInstance().getString("uid"));
        hashMap.put("page",1);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(hashMap);
        try {
            AESOperator aesOperator = AESOperator.getInstance();
            String encrypt = aesOperator.encrypt(jsonStr);
            encode = Base64Utils.encode(encrypt.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always uses AT_PAY_URL. On success the list goes into the adapter before it is attached,
        // so the first count never reads a null list; a failure flag or transport error shows
        // SERVER_ERROR.
        HttpRequest.build(this, Api.AT_PAY_URL+"pay/baBankcard/allCard/"+encode)
                .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap parse = JsonMap.parse(response);
                            boolean flag = parse.getBoolean("flag");
                            if (flag) {
                                JsonList data = parse.getList("data");
                                // Passing autoSelect true re-arms the first-row pick, so the first
                                // card reaches cashOutBundle as soon as it is bound.
                                cashOutBankCardSeleteAdapter.setData(CashOutActivity.this,data,true);
                                cashOutBankCardSeleteAdapter.notifyDataSetChanged();
                                cashOutBankCardRlv.setAdapter(cashOutBankCardSeleteAdapter);

                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);

                            }
                        }else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);

                        }
                    }
                }).doPost();
    }

    /**
     * Assigned in initRlv and filled with data in requestUserBankCard.
     */
    private CashOutBankCardSeleteAdapter cashOutBankCardSeleteAdapter;

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void initImmersion() {
        // Sets up the immersive status bar with the title bar.
        Utils.immersiveStatusBar(this,cashOutTitleBar);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.cash_out_activity;
    }

    /**
     * No presenter is used; every request is made directly from this activity.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
