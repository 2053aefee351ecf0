/*
 * Shows a pull-to-refresh, paged list of orders with status 8, fetched by POST from the order
 * service. A refresh, or a resume that passes its checks, resets to page 1 and replaces the rows.
 * A load-more moves to the next page and appends. The fragment and its inner adapter share one
 * JsonList: the response listener fills it and then calls notifyDataSetChanged. The refreshs flag
 * tells that listener whether the pending request is a refresh or a load-more. Tapping a row opens
 * OrderDetailActivity with that row as JSON.
 */
package com.veldatro.ibbaj.view.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.veldatro.base.mvp.BaseMvpFragment;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.toastcontent.LogContent;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.view.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the paging state and the shown rows, and is the only place that changes them; the adapter
 * only reads the list.
 */
public class WaitStrikeFragment extends BaseMvpFragment {
    @BindView(R.id.waitStrikeSRL)
    SmartRefreshLayout waitStrikeSRL;
    @BindView(R.id.waitStrikeRlv)
    RecyclerView waitStrikeRlv;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int currentPage = 1;
    /**
     * Rows asked for per request.
     */
    private int pageSize = 10;
    /**
     * True while the pending request is a refresh, so its reply replaces rows instead of appending
     * them.
     */
    private boolean refreshs;
    /**
     * The rows on screen, held by reference by the adapter.
     */
    private JsonList adJsonList;
    private WaitStrikeOrderAdapter waitStrikeOrderAdapter;
    @BindView(R.id.waitStrikeFragNullOrderLayout)
    LinearLayout waitStrikeFragNullOrderLayout;
    /**
     * Reused across requests and rebuilt before each one.
     */
    private List<Integer> statusList = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.wait_strike_frag;
    }

    @Override
    protected void initView() {
        initClick();
    }

    @Override
    protected void loadData() {
        // The layout manager is set before initAdapter attaches the adapter.
        waitStrikeRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        // initAdapter has just made a new, empty list, so the empty layout shows until a reply
        // with rows arrives.
        if (adJsonList.size() <= 0) {
            waitStrikeFragNullOrderLayout.setVisibility(View.VISIBLE);
            waitStrikeRlv.setVisibility(View.GONE);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // Returns no presenter; the fragment sends its own requests.
        return null;
    }

    private void initAdapter() {
        // The adapter gets this same list object, so any change to the rows goes through
        // adJsonList and needs a notify call afterwards.
        adJsonList = new JsonList();
        waitStrikeOrderAdapter = new WaitStrikeOrderAdapter();
        waitStrikeOrderAdapter.setData(getActivity(), adJsonList);
        waitStrikeRlv.setAdapter(waitStrikeOrderAdapter);
    }

    private void initClick() {
        waitStrikeSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page moves forward before the request is sent. Example: after page 1, this
                // asks for page 2.
                ++currentPage;
                getData(false);
                // This is set after the request is sent; the listener reads it when the reply
                // comes and treats the reply as a load-more.
                refreshs = false;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The request goes out first, and then the rows are cleared, so the list empties
                // while the reply is pending. finishRefresh(1000) always closes the header after
                // one second, whatever the reply is.
                getData(true);
                refreshLayout.finishRefresh(1000);
                adJsonList.clear();
                waitStrikeOrderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * With refresh true, this resets to page 1 and marks the request as a refresh. With false, it
     * asks for whatever page the caller has already set.
     */
    public void getData(boolean refresh) {
        if (refresh) {
            refreshs = true;
            currentPage = 1;
        }
        requestOrderMsgRemindList(currentPage);
    }

    /**
     * This parameter hides the field of the same name, so the listener below reaches the field
     * through WaitStrikeFragment.this.
     */
    private void requestOrderMsgRemindList(int currentPage) {
        statusList.clear();
        // Only status 8 is requested. The list is cleared first because the field keeps its values
        // between calls.
        statusList.add(8);
        HashMap<String, Object> queryPageBean = new HashMap<>();
        queryPageBean.put("currentPage", currentPage);
        queryPageBean.put("pageSize", pageSize);
        JsonMap requestBody = new JsonMap();
        requestBody.set("queryPageBean", queryPageBean);
        requestBody.set("status", statusList);
        Gson gson = new Gson();
        // The body holds the page request under queryPageBean and the status list under status.
        // For page 2 that is currentPage 2 and pageSize 10, with status [8].
        String json = gson.toJson(requestBody);
        LogUtils.a(LogContent.REQUEST_PARAMETERS + json);
        // This is a static field, so any other request that reads it also sees the value 15 set
        // here.
        BaseOkHttp.TIME_OUT_DURATION = 15;
        // The Api flags choose the base URL: isRelase gives BASE_URL, otherwise
        // isOrderRelaseOrLocal gives BASE_TIANYIYUN_URL, otherwise CAOWEI_SERVICE_URL. The value
        // stored under "token" is sent as the Authorization header.
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + "appletsOrder/service/findOrderByStatus")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setJsonParameter(json)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            // data holds the page of order rows, and flag tells whether the server
                            // accepted the request.
                            JsonMap jsonMap = JsonMap.parse(response);
                            JsonList dataList = jsonMap.getList("data");
                            // A transport error and a false "flag" both end in the same
                            // server-error toast. A failed load-more also ends its footer and
                            // steps the page back, so the next one asks for the same page.
                            if (jsonMap.getBoolean("flag")) {
                                // A page with rows hides the empty layout. A refresh replaces the
                                // rows; a load-more closes its footer and appends. Example: 10
                                // rows on screen plus a page 2 of 10 rows gives 20 rows.
                                if (dataList != null && dataList.size() > 0) {
                                    {
                                        waitStrikeFragNullOrderLayout.setVisibility(View.GONE);
                                        waitStrikeRlv.setVisibility(View.VISIBLE);
                                        if (dataList == null) {
                                            waitStrikeSRL.finishLoadMore();
                                        }
                                        if (refreshs) {
                                            adJsonList.clear();
                                        } else {
                                            waitStrikeSRL.finishLoadMore();
                                        }
                                        adJsonList.addAll(dataList);

                                        waitStrikeOrderAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty refresh, or an empty page with nothing shown,
                                    // clears the rows and displays the empty layout. An empty
                                    // load-more only closes the footer.
                                    if (refreshs || adJsonList.size() < 1) {
                                        adJsonList.clear();
                                        waitStrikeOrderAdapter.notifyDataSetChanged();
                                        waitStrikeRlv.setVisibility(View.GONE);
                                        waitStrikeFragNullOrderLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        waitStrikeSRL.finishLoadMore();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                                if (!refreshs) {
                                    WaitStrikeFragment.this.currentPage--;
                                    waitStrikeSRL.finishLoadMore();
                                }
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            if (!refreshs) {
                                WaitStrikeFragment.this.currentPage--;
                                waitStrikeSRL.finishLoadMore();
                            }
                        }
                    }
                }).doPost();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A return to this screen reloads page 1 only when the network check passes and the stored
        // type is 2. Otherwise the rows stay as they were, and with no network a toast shows
        // instead.
        if (!Utils.isNetwork()) {
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        } else {
            if (SPUtils.getInstance().getInt("type") == 2) {
                getData(true);
            }
        }
    }

    /**
     * Draws rows from the list passed to setData and keeps that reference, not a copy. context and
     * result start out null, so setData must run before the RecyclerView asks for rows.
     */
    public class WaitStrikeOrderAdapter extends RecyclerView.Adapter<WaitStrikeOrderAdapter.Holder> {

        private Context context;
        private JsonList result;

        public void setData(FragmentActivity activity, JsonList result) {
            this.context = activity;
            this.result = result;
        }

        @NonNull
        @Override
        public WaitStrikeOrderAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates each row with the context given to setData.
            return new WaitStrikeOrderAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.wait_strike_order_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WaitStrikeOrderAdapter.Holder holder, int position) {
            // Each row reads its fields from the JsonMap at its position; the money fields are
            // read as doubles.
            JsonMap jsonMap = result.getJsonMap(position);
            String code = jsonMap.getString("code");
            String publisherNickname = jsonMap.getString("publisherNickname");
            String content = jsonMap.getString("content");
            String title = jsonMap.getString("title");
            double advancePayment = jsonMap.getDouble("advancePayment");
            double express = jsonMap.getDouble("express");
            String status = jsonMap.getString("status");
            String image = jsonMap.getString("image");
            String createTime = jsonMap.getString("createTime");

            if (!TextUtils.isEmpty(image)) {
                // image holds paths separated by commas, and only the first path is shown. It is
                // appended to the release or debug image base that Api.isRelase chooses. Example:
                // "a.jpg,b.jpg" loads a.jpg.
                List<String> stringList = Arrays.asList(image.split(","));
                if (stringList != null && stringList.size() > 0) {
                    Glide.with(context).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + stringList.get(0)).into(holder.waitStrikeOrderIcon);
                }
            } else {
                // A recycled row drops the picture of the order it showed before.
                Glide.with(context).clear(holder.waitStrikeOrderIcon);
            }

            holder.waitStrikeOrderCode.setText(code);
            holder.waitStrikeOrderUserName.setText(publisherNickname);
            holder.waitStrikeOrderContent.setText(content);
            holder.waitStrikeOrderSkill.setText(title);
            holder.waitStrikeOrderTime.setText(Utils.initTime(createTime));
            // Each amount goes through Utils.efficacyPriceDouble, the two results are added as
            // numbers, and then + "" turns the sum into text.
            holder.waitStrikeOrderPrice.setText(Utils.efficacyPriceDouble(String.valueOf(advancePayment)) + Utils.efficacyPriceDouble(String.valueOf(express)) + "");
            // For status "8", the price text is replaced with finalMaintenance plus express, and
            // the waiting icon is set.
            if (status.equals("8")) {
                double finalPrice = Utils.efficacyPriceDouble(String.valueOf(jsonMap.getDouble("finalMaintenance"))) + Utils.efficacyPriceDouble(String.valueOf(express));
                holder.waitStrikeOrderPrice.setText(finalPrice + "");
                holder.waitStrikeOrderStatus.setImageResource(R.drawable.order_status_wait_strike_icon);

            }

            holder.waitStrikeLayout.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    // The JsonMap bound at this position is turned into JSON and sent to the
                    // detail screen as the "orderDetail" extra.
                    String orderJson = new Gson().toJson(jsonMap);

                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderDetail", orderJson);
                    context.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // This is the same as result.size(), because a size is never below zero.
            return result.size() > 0 ? result.size() : 0;
        }

        public class Holder extends RecyclerView.ViewHolder {

            private final TextView waitStrikeOrderCode;
            private final TextView waitStrikeOrderUserName;
            private final TextView waitStrikeOrderTime;
            private final ImageView waitStrikeOrderIcon;
            private final TextView waitStrikeOrderContent;
            private final TextView waitStrikeOrderSkill;
            private final TextView waitStrikeOrderPrice;
            private final ImageView waitStrikeOrderStatus;
            private final LinearLayout waitStrikeLayout;

            /**
             * Each holder looks up its views once and reuses them on every bind.
             */
            public Holder(@NonNull View itemView) {
                super(itemView);
                waitStrikeOrderCode = itemView.findViewById(R.id.waitStrikeOrderCode);
                waitStrikeOrderUserName = itemView.findViewById(R.id.waitStrikeOrderUserName);
                waitStrikeOrderTime = itemView.findViewById(R.id.waitStrikeOrderTime);
                waitStrikeOrderIcon = itemView.findViewById(R.id.waitStrikeOrderIcon);
                waitStrikeOrderContent = itemView.findViewById(R.id.waitStrikeOrderContent);
                waitStrikeOrderSkill = itemView.findViewById(R.id.waitStrikeOrderSkill);
                waitStrikeOrderPrice = itemView.findViewById(R.id.waitStrikeOrderPrice);
                waitStrikeOrderStatus = itemView.findViewById(R.id.waitStrikeOrderStatus);
                waitStrikeLayout = itemView.findViewById(R.id.waitStrikeLayout);
            }
        }
    }
}
