/*
 * Fetches orders from the server one page at a time and lists them, switching to an empty-order
 * layout when there is nothing to show. Pull-to-refresh and onResume restart at page 1, while
 * load-more advances currentPage. Both paths go through getData into requestOrderMsgRemindList,
 * whose response handler either replaces or appends rows in adJsonList. The adapter holds that
 * same list object, so every change to it is followed by notifyDataSetChanged. Tapping a row opens
 * OrderDetailActivity with that order passed as JSON.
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
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.view.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows orders whose status is in `statusList` (only 7 is ever added), 10 per page, with pull-to-refresh
 * and load-more. It sends requests itself; there is no presenter.
 */
public class AfterSaleFragment extends BaseMvpFragment {
    @BindView(R.id.afterSaleSRL)
    SmartRefreshLayout afterSaleSRL;
    @BindView(R.id.afterSaleRlv)
    RecyclerView afterSaleRlv;
    @BindView(R.id.afterSaleFragNullOrderLayout)
    LinearLayout afterSaleFragNullOrderLayout;
    /**
     * Rows shown by the adapter; after initAdapter it is cleared and refilled in place, because
     * the adapter keeps this same reference.
     */
    private JsonList adJsonList;
    private AfterSaleOrderAdapter afterSaleOrderAdapter;

    /**
     * One-based page sent in the request: raised before each load-more, reset to 1 by
     * getData(true), and lowered again when a load-more fails.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * True while the latest request is a refresh; the response handler reads it to choose between
     * replacing and appending rows, and to decide whether a failure rolls the page back.
     */
    private boolean refreshs;
    /**
     * Sent as the status filter; requestOrderMsgRemindList clears it before adding, so it holds
     * one value per request instead of growing with each page.
     */
    private List<Integer> statusList = new ArrayList<>();


    @Override
    protected int bindLayout() {
        return R.layout.after_sale_frag;
    }

    @Override
    protected void initView() {
        initClick();
    }


    @Override
    protected void loadData() {
        afterSaleRlv.setLayoutManager(new LinearLayoutManager(getActivity()));

        initAdapter();

        // The list was just created empty, so the empty-order layout starts visible and stays so
        // until a response brings rows.
        if (adJsonList.size() <= 0) {
            afterSaleFragNullOrderLayout.setVisibility(View.VISIBLE);
            afterSaleRlv.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        adJsonList = new JsonList();
        afterSaleOrderAdapter = new AfterSaleOrderAdapter();
        afterSaleOrderAdapter.setData(getActivity(),adJsonList);
        afterSaleRlv.setAdapter(afterSaleOrderAdapter);
    }

    private void initClick() {
        // 下拉刷新  上拉加载更多
        afterSaleSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 shown, this asks for page 3; if that request fails,
                // the handler steps currentPage back to 2.
                currentPage++;
                getData(false);
                // Marks the response as a load-more so that its rows are appended and its spinner
                // is ended.
                refreshs = false;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // Ends the refresh spinner after a 1000 ms delay, whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(1000);
                // Empties the shown rows at once; the refresh response then fills them, or shows
                // the empty-order layout if it brings none.
                adJsonList.clear();
                afterSaleOrderAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Every request goes through here: true resets to page 1 and marks the request as a refresh,
     * while false keeps currentPage, which onLoadMore has already raised.
     */
    public void getData(boolean refresh) {
        if (refresh) {
            refreshs = true;
            currentPage = 1;
        }
        requestOrderMsgRemindList(currentPage);
    }

    /**
     * The body is JSON: queryPageBean holds currentPage and pageSize, and status holds the current
     * contents of statusList.
     */
    private void requestOrderMsgRemindList(int currentPage) {
        statusList.clear();
        statusList.add(7);
        Map<Object, Object> pageBean = new HashMap<>();
        pageBean.put("currentPage", currentPage);
        pageBean.put("pageSize", pageSize);

        JsonMap jsonMap = new JsonMap();
        jsonMap.set("queryPageBean",pageBean);
        jsonMap.set("status",statusList);

        Gson gson = new Gson();
        String json = gson.toJson(jsonMap);

        // This is a static field, so the 20 set here also applies to later BaseOkHttp requests
        // made anywhere in the app.
        BaseOkHttp.TIME_OUT_DURATION = 20;
        // The host comes from the Api flags (isRelase first, then isOrderRelaseOrLocal), and the
        // saved "token" is sent as Authorization.
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + "appletsOrder/service/findOrderByStatus")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setJsonParameter(json)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // A transport error and a response with flag false both show
                        // SERVER_ERROR and leave the shown rows unchanged. A failed load-more also
                        // ends its spinner and steps the page back, so the next one asks again.
                        if (error == null) {
                            JsonMap jsonMap = JsonMap.parse(response);
                            JsonList jsonList = jsonMap.getList("data");
                            boolean isSuccess = jsonMap.getBoolean("flag");
                            if (isSuccess) {
                                if (jsonList != null && jsonList.size() > 0) {
                                    afterSaleFragNullOrderLayout.setVisibility(View.GONE);
                                    afterSaleRlv.setVisibility(View.VISIBLE);
                                    if (jsonList == null) {
                                        afterSaleSRL.finishLoadMore();
                                    }
                                    // A refresh replaces every shown row with this page; a
                                    // load-more keeps the rows already shown, appends this page
                                    // and ends its spinner.
                                    if (refreshs) {
                                        adJsonList.clear();
                                    } else {
                                        afterSaleSRL.finishLoadMore();
                                    }

                                    adJsonList.addAll(jsonList);
                                    afterSaleOrderAdapter.notifyDataSetChanged();

                                } else {
                                    // An empty refresh, or an empty page with nothing shown,
                                    // clears the list and shows the empty-order layout.
                                    if (refreshs || adJsonList.size() < 1) {
                                        adJsonList.clear();
                                        afterSaleOrderAdapter.notifyDataSetChanged();
                                        afterSaleRlv.setVisibility(View.GONE);
                                        afterSaleFragNullOrderLayout.setVisibility(View.VISIBLE);
                                    }
                                    // When a load-more page comes back empty while rows are shown,
                                    // those rows stay and only the spinner ends.
                                    afterSaleSRL.finishLoadMore();
                                }
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                                if (!refreshs) {
                                    AfterSaleFragment.this.currentPage--;
                                    afterSaleSRL.finishLoadMore();
                                }
                            }

                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            if (!refreshs) {
                                AfterSaleFragment.this.currentPage--;
                                afterSaleSRL.finishLoadMore();
                            }
                        }
                    }
                })
                .doPost();
    }

    /**
     * Reads the list by reference, so each row shows whatever adJsonList holds at the time of the
     * next notifyDataSetChanged.
     */
    public class AfterSaleOrderAdapter extends RecyclerView.Adapter<AfterSaleOrderAdapter.Holder> {

        private JsonList result;
        private Context context;

        /**
         * Must run before the adapter is attached, because onCreateViewHolder inflates with
         * context and getItemCount reads result.
         */
        public void setData(FragmentActivity activity, JsonList jsonList) {
            this.result = jsonList;
            this.context = activity;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.after_sale_order_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JsonMap jsonMap = result.getJsonMap(position);

            String code = jsonMap.getString("code");
            String name = jsonMap.getString("publisherNickname");
            String content = jsonMap.getString("content");
            String skill = jsonMap.getString("title");
            double price = jsonMap.getDouble("advancePayment");
            double express = jsonMap.getDouble("express");
            String orderStatus = jsonMap.getString("status");
            String icon = jsonMap.getString("image");
            String time = jsonMap.getString("createTime");
            // image is a comma-separated list and only its first entry is loaded; for example,
            // "a.png,b.png" loads a.png. A value of just "," splits into an empty array, which is
            // why the size check exists.
            if (!TextUtils.isEmpty(icon)) {
                List<String> split = Arrays.asList(icon.split(","));
                if (split != null && split.size() > 0) {
                    String pic = split.get(0);
                    Glide.with(context).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + pic).into(holder.afterSaleOrderIcon);
                }
            } else {
                // A recycled row drops the picture of the order it showed before.
                Glide.with(context).clear(holder.afterSaleOrderIcon);
            }
            holder.afterSaleOrderCode.setText(code);
            holder.afterSaleOrderUserName.setText(name);
            holder.afterSaleOrderContent.setText(content);
            holder.afterSaleOrderSkill.setText(skill);
            holder.afterSaleOrderTime.setText(Utils.initTime(time));
            // Shows advancePayment plus express, each passed through Utils.efficacyPriceDouble
            // before they are added.
            holder.afterSaleOrderPrice.setText(String.valueOf(Utils.efficacyPriceDouble(String.valueOf(price)) + Utils.efficacyPriceDouble(String.valueOf(express))));

            // For status 7 the price becomes finalMaintenance plus express instead, and the status
            // image is set to the after-sale icon.
            if (orderStatus.equals("7")) {
                double maintenance = jsonMap.getDouble("finalMaintenance");
                double money = Utils.efficacyPriceDouble(String.valueOf(maintenance)) + Utils.efficacyPriceDouble(String.valueOf(express));
                holder.afterSaleOrderPrice.setText(money + "");
                holder.afterSaleOrderStatus.setImageResource(R.drawable.order_status_shouhou_icon);
            }

            // Serializes this row's JsonMap with Gson and passes it to OrderDetailActivity as the
            // "orderDetail" extra.
            holder.afterSaleLayout.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    Gson gson = new Gson();
                    String json = gson.toJson(jsonMap);
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderDetail", json);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return result.size() > 0 ? result.size() : 0;
        }

        /**
         * Looks up each child view once, when the row is inflated, so that binding a row only sets
         * values.
         */
        public class Holder extends RecyclerView.ViewHolder {
            private final TextView afterSaleOrderCode;
            private final TextView afterSaleOrderUserName;
            private final TextView afterSaleOrderTime;
            private final ImageView afterSaleOrderIcon;
            private final TextView afterSaleOrderContent;
            private final TextView afterSaleOrderSkill;
            private final TextView afterSaleOrderPrice;
            private final ImageView afterSaleOrderStatus;
            private final LinearLayout afterSaleLayout;

            public Holder(@NonNull View itemView) {
                super(itemView);
                afterSaleOrderCode = itemView.findViewById(R.id.afterSaleOrderCode);
                afterSaleOrderUserName = itemView.findViewById(R.id.afterSaleOrderUserName);
                afterSaleOrderTime = itemView.findViewById(R.id.afterSaleOrderTime);
                afterSaleOrderIcon = itemView.findViewById(R.id.afterSaleOrderIcon);
                afterSaleOrderContent = itemView.findViewById(R.id.afterSaleOrderContent);
                afterSaleOrderSkill = itemView.findViewById(R.id.afterSaleOrderSkill);
                afterSaleOrderPrice = itemView.findViewById(R.id.afterSaleOrderPrice);
                afterSaleOrderStatus = itemView.findViewById(R.id.afterSaleOrderStatus);
                afterSaleLayout = itemView.findViewById(R.id.afterSaleLayout);
            }
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a network it only shows a toast. Otherwise it reloads page 1 each time the
        // fragment resumes, but only when the saved "type" is 2.
        if (!Utils.isNetwork()){
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        }else {
            if (SPUtils.getInstance().getInt("type") == 2){
                getData(true);
            }
        }
    }
}
