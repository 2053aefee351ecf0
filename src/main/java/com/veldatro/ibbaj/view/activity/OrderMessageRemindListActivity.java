/*
 * Shows a paged list of dispatched orders fetched from a server and lets the user accept or refuse
 * one. When the network is up, each resume reloads page 1, as does pull-to-refresh; load-more
 * advances currentPage before requesting. Responses go into adJsonList, which the nested adapter
 * holds by reference, so the handler changes that list and then calls notifyDataSetChanged. A
 * row's accept or refuse tap reaches requestWhereYesOrNo through the adapter's click listener,
 * which posts status 1 or -2 and closes the screen when the server reports success.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.OrderMessageRemindListBean;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.toastcontent.LogContent;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.mvp.contract.OrderMsgRemindListContract;
import com.veldatro.ibbaj.mvp.presenter.OrderMsgRemindListPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the MVP view interface, but the list and accept/refuse requests are made here
 * directly with HttpRequest; the view callbacks near the end only log or do nothing.
 */
public class OrderMessageRemindListActivity extends BaseMvpActivity<OrderMsgRemindListContract.IOrderMsgRemindListModel, OrderMsgRemindListContract.OrderMsgRemindListPresenter> implements OrderMsgRemindListContract.IOrderMsgRemindListView {

    @BindView(R.id.orderMessageRemindListTitleBar)
    TitleBar orderMessageRemindListTitleBar;
    @BindView(R.id.orderMessageRemindListSRL)
    SmartRefreshLayout orderMessageRemindListSRL;
    @BindView(R.id.orderMessageRemindListRlv)
    RecyclerView orderMessageRemindListRlv;
    @BindView(R.id.orderMessageRemindListNullOrderLayout)
    LinearLayout orderMessageRemindListNullOrderLayout;

    /**
     * 1-based page index sent to the server; load-more increments it before requesting and the
     * failure branches step it back.
     */
    private int currentPage = 1;
    /**
     * Fixed page size sent with every list request.
     */
    private int pageSize = 10;
    private JsonList adJsonList;
    private OrderMessageRemindListAdapter adapter;
    /**
     * True when the current request began as a refresh; the response handler then replaces rows
     * instead of appending, and does not roll back currentPage on failure.
     */
    private boolean refreshs;
    /**
     * Push payload read from the launching intent in onResume and logged.
     */
    private String data;

    @Override
    protected int bindLayoutId() {
        return R.layout.order_message_remind_list_activity;
    }

    @Override
    protected void init() {
        // Must run first because it creates adJsonList; the size check below would otherwise read
        // a null list.
        initAdapter();
        orderMessageRemindListRlv.setLayoutManager(new LinearLayoutManager(this));
        // The list was just created empty, so the screen opens with the empty layout shown and the
        // RecyclerView hidden until a response brings rows.
        if (adJsonList.size() <= 0) {
            orderMessageRemindListNullOrderLayout.setVisibility(View.VISIBLE);
            orderMessageRemindListRlv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        initClick();
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, orderMessageRemindListTitleBar);
    }

    private void initAdapter() {
        adJsonList = new JsonList();
        adapter = new OrderMessageRemindListAdapter();
        adapter.setData(this, adJsonList);
        orderMessageRemindListRlv.setAdapter(adapter);

        // Turns the row's choice into the status code sent to the server: true becomes 1, false
        // becomes -2.
        adapter.setClickListener(new OrderMessageRemindListAdapter.OnItemClickListener() {

            @Override
            public void click(long dispatchRecordId, boolean yes) {
                if (yes) {
                    requestWhereYesOrNo(dispatchRecordId, 1);
                } else {
                    requestWhereYesOrNo(dispatchRecordId, -2);
                }
            }
        });
    }

    /**
     * 各类点击事件
     */
    private void initClick() {
        orderMessageRemindListTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's left button closes the screen.
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        orderMessageRemindListSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advance before requesting: from page 1 a load-more asks for page 2, and if it
                // fails the handler steps back to 1 so the next attempt asks for page 2 again.
                currentPage++;
                getData(false);
                // Marks the request as an append for the response handler.
                refreshs = false;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // Closes the refresh header after a fixed 1000 ms delay, whenever the response
                // arrives.
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        return new OrderMsgRemindListPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline: only a toast, and the list keeps what it last showed.
        if (!Utils.isNetwork()) {
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        } else {
            // Each resume reloads from page 1, replacing the current rows.
            getData(true);
            if (getIntent().getData() != null) {
                data = getIntent().getData().toString();
            }
            // The intent's data URI takes priority; the JMessageExtra extra is read only when that
            // left data empty.
            if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
            LogUtils.a("厂商推送 " + data);
            if (!Utils.isNotEmpty(data)) {
                Utils.isNotEmpty(getIntent().getStringExtra("notificationInfo"));
            }
        }
    }

    /**
     * refresh=true starts over at page 1; false requests whatever currentPage already holds.
     */
    public void getData(boolean refresh) {
        if (refresh) {
            refreshs = true;
            // Resetting to 1 discards load-more progress, so the next load-more asks for page 2.
            currentPage = 1;
        }
        requestOrderMsgRemindList(currentPage);
    }

    /**
     * 订单消息推送设备-获取消息
     */
    private void requestOrderMsgRemindList(int currentPage) {
        // The body is JSON of the form {"queryPageBean":{"currentPage":n,"pageSize":10}}, built as
        // nested maps and serialized with Gson.
        Map<String, Integer> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        JsonMap jsonMap = new JsonMap();
        jsonMap.set("queryPageBean", map);
        Gson gson = new Gson();
        String jsonString = gson.toJson(jsonMap);
        // Both branches of the response handler dismiss this wait dialog.
        TipDialog waitDialog = WaitDialog.show(this, ToastContent.LOADING_MSG);
        // Two Api flags choose the base URL: isRelase first, then isOrderRelaseOrLocal, otherwise
        // the third URL; the token stored under "token" goes into Authorization.
        HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + "appletsOrder/service/queryDistributionOrder")
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .setJsonParameter(jsonString)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            waitDialog.doDismiss();
                            JsonMap responseJsonMap = JsonMap.parse(response);
                            // Each element of data is a row map in the shape onBindViewHolder
                            // reads.
                            JsonList adList = responseJsonMap.getList("data");
                            // A false "flag" shows the server error toast and leaves the list as it
                            // was; a failed load-more closes its footer and steps the page back.
                            if (responseJsonMap.getBoolean("flag")) {
                                // Rows returned: hide the empty layout, then replace on refresh or
                                // append on load-more; for example, a load-more of page 2 with 10
                                // rows after a 10-row page 1 leaves 20 rows.
                                if (adList != null && adList.size() > 0) {
                                    orderMessageRemindListNullOrderLayout.setVisibility(View.GONE);
                                    orderMessageRemindListRlv.setVisibility(View.VISIBLE);
                                    if (adList == null) {
                                        orderMessageRemindListSRL.finishLoadMore();
                                    }
                                    if (refreshs) {  // 判断是否为刷新操作
                                        // Clearing only now, not before the request, keeps the old
                                        // rows visible while a refresh is in flight.
                                        adJsonList.clear();
                                    } else {
                                        // Load-more path: closes the footer as a successful load.
                                        orderMessageRemindListSRL.finishLoadMore();
                                    }
                                    adJsonList.addAll(adList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty refresh clears the rows and shows the empty
                                    // layout; an empty load-more only closes the footer.
                                    if (refreshs) {
                                        adJsonList.clear();
                                        adapter.notifyDataSetChanged();
                                        orderMessageRemindListRlv.setVisibility(View.GONE);
                                        orderMessageRemindListNullOrderLayout.setVisibility(View.VISIBLE);
                                    }
                                    orderMessageRemindListSRL.finishLoadMore();
                                }
                            } else {
                                if (!refreshs) {
                                    // Undo the increment from onLoadMore so the same page is
                                    // requested on the next load-more.
                                    OrderMessageRemindListActivity.this.currentPage--;
                                }
                                // finishLoadMore(false) closes the footer as a failed load.
                                orderMessageRemindListSRL.finishLoadMore(false);
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            // Transport error: same rollback, footer failure and toast as a false
                            // flag.
                            waitDialog.doDismiss();
                            if (!refreshs) {
                                OrderMessageRemindListActivity.this.currentPage--;
                            }
                            orderMessageRemindListSRL.finishLoadMore(false);
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }

    /**
     * 派单提醒-接单，拒绝接单/设备接单，拒绝接单
     */
    private void requestWhereYesOrNo(long dispatchRecordId, int status) {
        // Form-encoded body carrying the row id as dispatchRecordId and status 1 to accept or -2
        // to refuse.
        Parameter parameter = new Parameter();
        parameter.put("dispatchRecordId", dispatchRecordId);
        parameter.put("status", status);
        TipDialog waitDialog = WaitDialog.show(this, ToastContent.LOADING_MSG);
        HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + "appletsOrder/service/processDispatchOrder")
                .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .setParameter(parameter)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            waitDialog.doDismiss();
                            LogUtils.a(LogContent.SUCCESS_CONTENT + response);
                            JsonMap responseJsonMap = JsonMap.parse(response);
                            // On success a toast that depends on the status is shown and the
                            // screen finishes; a status other than 1 or -2 gets no toast but still
                            // finishes.
                            if (responseJsonMap.getBoolean("flag")) {
                                if (status == 1) {
                                    ToastUtils.showShort(ToastContent.GO_TO_SERVER);
                                } else if (status == -2) {
                                    ToastUtils.showShort(ToastContent.DONT_SERVER);
                                }
                                finish();
                            } else {
                                // On failure the screen stays open so the user can tap again.
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            waitDialog.doDismiss();
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }

    @Override
    public void orderMessageRemindList(OrderMessageRemindListBean bean) {
        // Presenter callback; only logs the row count.
        LogUtils.a(LogContent.SUCCESS_CONTENT + bean.getData().size());
    }

    @Override
    public void whereYesOrNo(BaseBean bean) {

    }

    @Override
    public void failer(String failer) {
        LogUtils.a(LogContent.FAIL_CONTENT + failer);
    }

    /**
     * Reads rows directly from the activity's JsonList; setData must be called before the
     * RecyclerView lays out, since onCreateViewHolder uses context and getItemCount reads result.
     */
    public static class OrderMessageRemindListAdapter extends RecyclerView.Adapter<OrderMessageRemindListAdapter.Holder> {

        private Context context;
        /**
         * Same list object as the activity's adJsonList, so the activity's changes show after its
         * notifyDataSetChanged.
         */
        private JsonList result;
        /**
         * Must be set through setClickListener before a row button is tapped, because the handlers
         * call it without a null check.
         */
        public OnItemClickListener clickListener;

        public void setData(OrderMessageRemindListActivity orderMessageRemindListActivity, JsonList adJsonList) {
            this.context = orderMessageRemindListActivity;
            this.result = adJsonList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new Holder(LayoutInflater.from(context).inflate(R.layout.order_message_remind_list_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JsonMap jsonMap = result.getJsonMap(position);
            // The row id becomes dispatchRecordId in the accept/refuse request.
            long id = jsonMap.getLong("id");
            String title = jsonMap.getString("title");
            String content = jsonMap.getString("content");
            String address = jsonMap.getString("address");
            // Formatted for display by Utils.getTime.
            long expectTime = jsonMap.getLong("expectTimeTOLong");
            int status = jsonMap.getInt("status");

            holder.orderMsgRemindAdExpectationsTime.setText(Utils.getTime(expectTime));
            holder.orderMsgRemindAdTitle.setText(title);
            holder.orderMsgRemindAdContent.setText(content);
            holder.orderMsgRemindAdAddress.setText(address);

            // Only status 0 shows the accept/refuse bar; the other listed codes show a status
            // label instead. Values outside 0, -2, -1 and 1 keep the recycled holder's label.
            holder.orderMsgRemindAdYesOrNolayout.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
            if (status == 0) {//待接单
                holder.orderMsgRemindAdStatus.setVisibility(View.GONE);
            } else if (status == -2) {//拒绝接单
                holder.orderMsgRemindAdStatus.setText("拒绝接单");
                holder.orderMsgRemindAdStatus.setVisibility(View.VISIBLE);
            } else if (status == -1) {//订单已失效
                holder.orderMsgRemindAdStatus.setText("订单已失效");
                holder.orderMsgRemindAdStatus.setVisibility(View.VISIBLE);
            } else if (status == 1) {//已接单
                holder.orderMsgRemindAdStatus.setText("已接单");
                holder.orderMsgRemindAdStatus.setVisibility(View.VISIBLE);
            }

            holder.orderMsgRemindAdYes.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    // Offline taps are ignored without a toast.
                    if (!Utils.isNetwork()) {
                        return;
                    }
                    // id is captured at bind time, so a recycled holder sends the id of the row it
                    // now shows.
                    clickListener.click(id, true);
                }
            });

            holder.orderMsgRemindAdNo.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    if (!Utils.isNetwork()) {
                        return;
                    }
                    clickListener.click(id, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Depends on setData having set result; an empty list gives 0 rows.
            return result.size() > 0 ? result.size() : 0;
        }

        /**
         * Looks up the row views once per inflated layout; every ID must exist in
         * order_message_remind_list_ad.
         */
        public class Holder extends RecyclerView.ViewHolder {

            private final TextView orderMsgRemindAdExpectationsTime;//预计服务时间
            private final TextView orderMsgRemindAdTitle;//标题
            private final TextView orderMsgRemindAdContent;//内容
            private final TextView orderMsgRemindAdAddress;//地址
            private final TextView orderMsgRemindAdYes;//接单
            private final TextView orderMsgRemindAdNo;//不接单
            private final LinearLayout orderMsgRemindAdYesOrNolayout;//接单/不接单按钮栏
            private final TextView orderMsgRemindAdStatus;//状态

            public Holder(@NonNull View itemView) {
                super(itemView);
                orderMsgRemindAdExpectationsTime = itemView.findViewById(R.id.orderMsgRemindAdExpectationsTime);
                orderMsgRemindAdTitle = itemView.findViewById(R.id.orderMsgRemindAdTitle);
                orderMsgRemindAdContent = itemView.findViewById(R.id.orderMsgRemindAdContent);
                orderMsgRemindAdAddress = itemView.findViewById(R.id.orderMsgRemindAdAddress);
                orderMsgRemindAdYes = itemView.findViewById(R.id.orderMsgRemindAdYes);
                orderMsgRemindAdNo = itemView.findViewById(R.id.orderMsgRemindAdNo);
                orderMsgRemindAdStatus = itemView.findViewById(R.id.orderMsgRemindAdStatus);
                orderMsgRemindAdYesOrNolayout = itemView.findViewById(R.id.orderMsgRemindAdYesOrNolayout);
            }
        }

        public void setClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        // 将点击事件的监听接口定义出来
        public interface OnItemClickListener {
            /**
             * yes is true for the accept button and false for refuse; the activity maps it to
             * status 1 or -2.
             */
            void click(long dispatchRecordId, boolean yes);
        }

    }

}
