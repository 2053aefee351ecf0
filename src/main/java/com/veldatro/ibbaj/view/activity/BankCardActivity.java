/*
 * Shows the signed-in user's bank cards as a list and opens the add-card screen from the title
 * bar. Each time the screen resumes, it checks the network and then builds a JSON request holding
 * the stored uid and page 1. The JSON is AES-encrypted and Base64-encoded, then appended to the
 * POST URL path. When the response carries a true "flag", a new adapter is filled with its "data"
 * list and attached to the RecyclerView. A transport error or a false flag only shows a
 * server-error toast.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * No presenter is used: initPresenter returns null and init is empty, so all the work happens in
 * view setup and in the network callback.
 */
public class BankCardActivity extends BaseMvpActivity {


    @BindView(R.id.bankCardTitleBar)
    TitleBar bankCardTitleBar;
    @BindView(R.id.bankCardSRL)
    SmartRefreshLayout bankCardSRL;
    @BindView(R.id.bankCardRlv)
    RecyclerView bankCardRlv;

    /**
     * Holds the encoded request that the next URL is built from. If encryption throws, the
     * exception is only printed and the field keeps its earlier value, which is null before any
     * encryption has succeeded.
     */
    private String encode;

    /***
     * 进入页面时获取一下数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once at creation means that coming back from the add-card
        // screen fetches the list again, so a newly added card appears.
        if (Utils.isNetwork()) {
            requestBankCard();
        } else {
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        }
    }

    /***
     * 请求银行卡数据
     */
    private void requestBankCard() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getInstance().getString("uid"));
        // The page is fixed at 1, and no other page is ever requested from this screen.
        map.put("page", 1);

        String json = new Gson().toJson(map);
        try {
            // The chain is JSON string, then AES ciphertext string, then that string's bytes, then
            // Base64. The server therefore receives the parameters only through the URL path
            // segment.
            encode = Base64Utils.encode(AESOperator.getInstance().encrypt(json).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parameters go in the path, so the POST carries no form fields of its own.
        HttpRequest.build(this, Api.AT_PAY_URL + "pay/baBankcard/allCard/" + encode)
                .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // A non-null error means the request itself failed, so there is no
                        // response body to read.
                        if (error == null) {
                            JsonMap result = JsonMap.parse(response);
                            if (result.getBoolean("flag")) {
                                // A fresh adapter replaces whatever the list held before, so cards
                                // from an earlier response are dropped rather than merged.
                                BankCardAdapter adapter = new BankCardAdapter();
                                // The activity is passed as the context that the adapter later
                                // uses to inflate each row.
                                adapter.setData(BankCardActivity.this, result.getList("data"));
                                adapter.notifyDataSetChanged();
                                bankCardRlv.setAdapter(adapter);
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
    protected void initView() {
        //初始化view的点击事件
        initViewClick();
        //设置为线性的现实样式
        bankCardRlv.setLayoutManager(new LinearLayoutManager(this));
    }

    /***
     * 初始化view的点击事件
     */
    private void initViewClick() {
        // Left closes the screen and right opens AddBankCardActivity; returning from it triggers
        // onResume and so reloads the list.
        bankCardTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                startActivity(new Intent(BankCardActivity.this, AddBankCardActivity.class));
            }
        });
        // Pull-to-refresh and load-more fetch nothing; each one just closes its indicator after a
        // 2000 ms delay.
        bankCardSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
            }
        });

    }


    @Override
    protected void initImmersion() {
        /***
         * 设置状态栏的颜色
         */
        Utils.immersiveStatusBar(this, bankCardTitleBar);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.bank_card_activity;
    }

    @Override
    protected void init() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    /***
     * 银行卡列表的适配器
     */
    public static class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.Holder> {
        /**
         * The card list read by getItemCount and onBindViewHolder. setData must run before the
         * adapter is attached, because the row count is taken from this field.
         */
        private JsonList result;
        private Context context;
        private OnItemDetailClickListener onItemDetailClickListener;


        //设置数据
        public void setData(BankCardActivity context, JsonList result) {
            this.context = context;
            this.result = result;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.bank_card_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Each row reads "bankName" and "accountno" from its card map. The account number is
            // passed through Utils.hideBankCardNum before display.
            JsonMap card = result.getJsonMap(position);
            holder.bankCardAdName.setText(card.getString("bankName"));
            holder.bankCardAdCode.setText(Utils.hideBankCardNum(card.getString("accountno")));

            //按位置设置卡片背景
            if (position % 2 == 0) {
                holder.bankCardAdLayout.setBackgroundResource(R.drawable.bankcard_bg_one_icon);
            } else if (position % 3 == 0) {
                holder.bankCardAdLayout.setBackgroundResource(R.drawable.bankcard_bg_two_icon);
            } else {
                holder.bankCardAdLayout.setBackgroundResource(R.drawable.bankcard_bg_one_icon);
            }
        }

        @Override
        public int getItemCount() {
            return result.size() > 0 ? result.size() : 0;
        }


        /***
         * 点击接口的监听
         */
        public interface OnItemDetailClickListener {
            //接口的抽象方法
            void onClick(Bundle bundle);
        }

        /***
         * 设置监听
         */
        public void setOnItemDetailClickListener(OnItemDetailClickListener onItemDetailClickListener) {
            this.onItemDetailClickListener = onItemDetailClickListener;
        }


        /**
         * Looks up the three row views once per inflated row, so binding a recycled row does no
         * further findViewById calls.
         */
        public class Holder extends RecyclerView.ViewHolder {
            private final LinearLayout bankCardAdLayout;
            private final TextView bankCardAdName;
            private final TextView bankCardAdCode;

            public Holder(@NonNull View itemView) {
                super(itemView);
                bankCardAdName = itemView.findViewById(R.id.bankCardAdName);
                bankCardAdCode = itemView.findViewById(R.id.bankCardAdCode);
                bankCardAdLayout = itemView.findViewById(R.id.bankCardAdLayout);
            }
        }
    }
}
