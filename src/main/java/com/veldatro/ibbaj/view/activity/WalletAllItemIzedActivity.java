/*
 * Loads and shows the user's account records page by page. A request holds the stored uid and the
 * current page as JSON, AES-encrypted and then Base64-encoded into the URL path, and is posted
 * with the stored token as Authorization header. The response handler writes rows into adJsonList,
 * the same list the nested adapter reads, and then tells the adapter to redraw. The fields page
 * and refreshs carry state between the call and its callback: a refresh replaces the list,
 * load-more appends to it. The handler relies on initAdapter having already created the list and
 * the adapter.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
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
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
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

public class WalletAllItemIzedActivity extends BaseMvpActivity {

    @BindView(R.id.walletAllItemIzedTitleBar)
    TitleBar                 walletAllItemIzedTitleBar;
    @BindView(R.id.walletAllItemIzedSRL)
    SmartRefreshLayout       walletAllItemIzedSRL;
    @BindView(R.id.walletAllItemIzedRlv)
    RecyclerView             walletAllItemIzedRlv;
    private WalletAllItemIzedAdapter walletAllItemIzedAdapter;
    /**
     * The adapter holds this same instance, so rows change only by clearing or adding here and
     * then calling notifyDataSetChanged; assigning a new list would leave the adapter on the old
     * one.
     */
    private JsonList         adJsonList;
    /**
     * True after a refresh request and false after load-more; the response handler reads it to
     * choose between replacing rows and appending them.
     */
    private boolean          refreshs;
    /**
     * Page number starting at 1. A refresh resets it to 1 and load-more increments it before
     * requesting, and steps it back when that page brings no rows.
     */
    private int              page = 1;

    @Override
    protected int bindLayoutId() {
        return R.layout.wallet_all_itemized_item;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; the activity makes its own requests.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init() {
        initViewClick();
        initAdapter();
    }

    private void initAdapter() {
        walletAllItemIzedRlv.setLayoutManager(new LinearLayoutManager(this));
        adJsonList = new JsonList();
        walletAllItemIzedAdapter = new WalletAllItemIzedAdapter();
        // Must run before setAdapter, since getItemCount calls result.size() and would throw while
        // result is still null.
        walletAllItemIzedAdapter.setData(this, adJsonList);
        walletAllItemIzedRlv.setAdapter(walletAllItemIzedAdapter);
    }

    private void initViewClick() {
        walletAllItemIzedTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
        walletAllItemIzedSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. The handler undoes it if that page fails or
                // comes back empty, so page 2 becomes 3 and then drops back to 2.
                page++;
                getData(false);
                // Set after the request is issued; the handler reads it when the response arrives.
                refreshs = false;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // Ends the header animation after 1000 ms whatever the response; the load-more
                // footer is ended in the response handler instead.
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; when offline only a toast is shown and the current rows stay.
        if (!Utils.isNetwork()) {
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        } else {
            // Each resume reloads from page 1, so coming back to this screen replaces the list
            // with fresh first-page rows.
            getData(true);
        }
    }

    /**
     * With refresh false the caller has already advanced page, so this simply requests that page.
     */
    public void getData(boolean refresh) {
        if (refresh) {
            refreshs = true;
            page = 1;
        }
        initUserMoneyHashMap(page);
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, walletAllItemIzedTitleBar);
    }

    //请求用户账户流水
    private void initUserMoneyHashMap(int page) {
        // Body before encryption: a JSON object with the uid from SharedPreferences and the page
        // number.
        HashMap<String, Object> userMoneyMap;
        userMoneyMap = new HashMap<>();
        userMoneyMap.put("uid", SPUtils.getInstance().getString("uid"));
        userMoneyMap.put("page", page);
        final String jsonString = new Gson().toJson(userMoneyMap);
        try {
            // If encryption throws, only the stack trace is printed and no request is sent, so no
            // footer is ended and page keeps any increment.
            final String encrypt = AESOperator.getInstance().encrypt(jsonString);
            final String encode = Base64Utils.encode(encrypt.getBytes());
            reqeustUserMoney(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reqeustUserMoney(String encode) {
        // The base URL is picked by two Api flags; the encoded payload is appended as the last
        // path segment after "pay/userPriceDetailed/".
        HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL) + "pay/userPriceDetailed/" + encode).addHeaders("Authorization", SPUtils.getInstance().getString("token")).addHeaders("Content-Type", Api.JSON_CONTENT_TYPE).setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                // A non-null error goes to the SERVER_EXCEPTION branch at the end.
                if (error == null) {
                    final JsonMap jsonMap = JsonMap.parse(response);
                    final boolean flag = jsonMap.getBoolean("flag");
                    // When flag is false a toast is shown, the list is left as it is and a
                    // load-more ends its footer.
                    if (flag) {
                        /**
                         * 请求用户账户流水
                         */
                        final JsonMap data = jsonMap.getJsonMap("data");
                        // Rows of this page; the cases below depend on whether it has any.
                        final JsonList baBanlanceLogs = data.getList("baBanlanceLogs");
                        // An empty page on refresh empties the list and shows a 1500 ms tip; on
                        // load-more it ends the footer and leaves the list untouched.
                        if (baBanlanceLogs.size() > 0 && !baBanlanceLogs.isEmpty()) {
                            if (baBanlanceLogs != null) {
                                if (baBanlanceLogs.size() > 0) {
                                    if (baBanlanceLogs == null) walletAllItemIzedSRL.finishLoadMore();
                                    // Refresh drops the old rows before adding; load-more keeps
                                    // them, so a first page of 10 and a second of 10 give 20 rows.
                                    if (refreshs) {
                                        adJsonList.clear();
                                    } else {
                                        walletAllItemIzedSRL.finishLoadMore();
                                    }
                                    adJsonList.addAll(baBanlanceLogs);
                                    walletAllItemIzedAdapter.notifyDataSetChanged();
                                } else {
                                    walletAllItemIzedSRL.finishLoadMore();
                                }
                            } else {
                                walletAllItemIzedSRL.finishLoadMore();
                            }
                        } else if (refreshs) {
                            adJsonList.clear();
                            walletAllItemIzedAdapter.notifyDataSetChanged();
                            // The tip dialog closes itself after 1500 ms.
                            WaitDialog.show(WalletAllItemIzedActivity.this, "当前没有钱包流水", TipDialog.TYPE.OTHER).setTipTime(1500);
                        } else {
                            walletAllItemIzedSRL.finishLoadMore();
                            // Undoing the increment means the next load-more asks for the same
                            // page again, e.g. page 3 empty gives page 2, and the next pull
                            // requests 3 again.
                            page--;
                        }
                    } else {
                        ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        // A failed refresh leaves page at 1 and no footer to end; only load-more
                        // needs the rollback.
                        if (!refreshs) {
                            walletAllItemIzedSRL.finishLoadMore();
                            page--;
                        }
                    }
                } else {
                    ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                    if (!refreshs) {
                        walletAllItemIzedSRL.finishLoadMore();
                        page--;
                    }
                }
            }
        }).doPost();
    }

    /**
     * Binds each record to a row with a title, a formatted time and a signed amount, and reports
     * the row's tid on click.
     */
    public static class WalletAllItemIzedAdapter extends RecyclerView.Adapter<WalletAllItemIzedAdapter.Holder> {

        private JsonList          result;
        private Context           context;
        private OnItemIClickListener listener;

        /**
         * Keeps the caller's list itself, so later changes made by the activity show after
         * notifyDataSetChanged.
         */
        public void setData(WalletAllItemIzedActivity walletAllItemIzedActivity, JsonList resultList) {
            this.context = walletAllItemIzedActivity;
            this.result = resultList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.wallet_itemized_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Fields read from each record: tid for clicks, create_time formatted by
            // Utils.initTime, price as text and an integer type.
            final JsonMap jsonMap = result.getJsonMap(position);
            final String tid = jsonMap.getString("tid");
            final String create_time = jsonMap.getString("create_time");
            final String price = jsonMap.getString("price");
            final int type = jsonMap.getInt("type");
            holder.walletItemIzedTime.setText(Utils.initTime(create_time));
            // The type code chooses the title and the sign: -1, -3, 4, 5 and 9 show "- ", the
            // other listed codes "+ ", so type 4 with price "50.00" shows "- 50.00". Types not
            // listed set neither title nor price here.
            if (type == -1) {

                holder.walletItemIzedTitle.setText("商城购物");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == -2) {

                holder.walletItemIzedTitle.setText("需求接单");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == -3) {

                holder.walletItemIzedTitle.setText("需求付款");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == 1) {

                holder.walletItemIzedTitle.setText("服务完成结算");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 2) {

                holder.walletItemIzedTitle.setText("终止服务退款");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 3) {

                holder.walletItemIzedTitle.setText("公司提成");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 4) {

                holder.walletItemIzedTitle.setText("服务者提现");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == 5) {

                holder.walletItemIzedTitle.setText("代理商提现");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == 6) {

                holder.walletItemIzedTitle.setText("客服裁决服务者");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 7) {

                holder.walletItemIzedTitle.setText("提现失败退款");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 8) {

                holder.walletItemIzedTitle.setText("仲裁退还需求者");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 9) {

                holder.walletItemIzedTitle.setText("用户提现");
                holder.walletItemIzedPrice.setText("- " + price);
            } else if (type == 10) {

                holder.walletItemIzedTitle.setText("用户充值");
                holder.walletItemIzedPrice.setText("+ " + price);
            } else if (type == 11) {

                holder.walletItemIzedTitle.setText("取消退款");
                holder.walletItemIzedPrice.setText("+ " + price);
            }
            // The click reports the tid captured at bind time, and does nothing while no listener
            // is set.
            holder.walletItemIzedLayout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(tid);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals the list size, 0 when it is empty.
            return result.size() > 0 ? result.size() : 0;
        }

        public void setOnItemIClickListener(OnItemIClickListener listener) {
            this.listener = listener;
        }

        public interface OnItemIClickListener {
            void onClick(String tid);
        }

        /**
         * Looks up the four row views once per holder from the inflated wallet_itemized_ad layout.
         */
        public class Holder extends RecyclerView.ViewHolder {
            private final TextView     walletItemIzedTitle;
            private final TextView     walletItemIzedTime;
            private final TextView     walletItemIzedPrice;
            private final LinearLayout walletItemIzedLayout;

            public Holder(@NonNull View itemView) {
                super(itemView);
                walletItemIzedTitle = itemView.findViewById(R.id.walletItemIzedTitle);
                walletItemIzedTime = itemView.findViewById(R.id.walletItemIzedTime);
                walletItemIzedPrice = itemView.findViewById(R.id.walletItemIzedPrice);
                walletItemIzedLayout = itemView.findViewById(R.id.walletItemIzedLayout);
            }
        }
    }

}
