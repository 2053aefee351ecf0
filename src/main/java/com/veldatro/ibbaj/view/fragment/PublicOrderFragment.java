/*
 * Shows public orders from the server in a pull-to-refresh list that pages 10 rows at a time, with
 * an empty-state layout when there is nothing to show. Pull-to-refresh, load-more and onResume all
 * go through getData, which posts one page request; the response handler then replaces or appends
 * rows in adJsonList. The adapter reads that same list object directly, so the handler only has to
 * call notifyDataSetChanged. initAdapter must run before any refresh or response, because both use
 * adJsonList and publicOrderAdapter. Tapping a row opens the detail screen with that order as
 * JSON.
 */
package com.veldatro.ibbaj.view.fragment;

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
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PublicOrderFragment extends BaseMvpFragment {
    @BindView(R.id.publicOrderFragTitleBar)
    TitleBar publicOrderFragTitleBar;
    @BindView(R.id.publicOrderFragSRL)
    SmartRefreshLayout publicOrderFragSRL;
    @BindView(R.id.publicOrderFragRlv)
    RecyclerView publicOrderFragRlv;
    @BindView(R.id.publicOrderFragNullOrderLayout)
    LinearLayout publicOrderFragNullOrderLayout;
    /**
     * The single row store: the adapter keeps this same reference from setData, so rows added or
     * cleared here appear after notifyDataSetChanged.
     */
    private JsonList adJsonList;
    private PublicOrderAdapter publicOrderAdapter;
    /**
     * True while the pending request is a refresh; the response handler uses it to choose between
     * replacing and appending, and whether a failure steps the page back.
     */
    private boolean refreshs;
    /**
     * One-based page number sent to the server; load-more raises it before the request and a
     * failed load-more lowers it again.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    @Override
    protected void initView() {
        Utils.immersiveStatusBar(getActivity(), publicOrderFragTitleBar);
        initClick();
    }

    @Override
    protected void loadData() {
        publicOrderFragRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        // initAdapter has just made adJsonList empty, so here the else branch runs and the empty
        // layout shows until a response brings rows.
        if (adJsonList.size() > 0){

        }else {
            publicOrderFragNullOrderLayout.setVisibility(View.VISIBLE);
            publicOrderFragRlv.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        // A fresh list on each call, so any earlier rows are dropped and the adapter is given the
        // new reference.
        adJsonList = new JsonList();
        publicOrderAdapter = new PublicOrderAdapter();
        publicOrderAdapter.setData(getActivity(), adJsonList);
        publicOrderFragRlv.setAdapter(publicOrderAdapter);
    }

    private void initClick() {
        publicOrderFragSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, e.g. from 1 to 2, so the request asks
                // for the next page.
                currentPage += 1;
                getData(false);
                refreshs = false;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The header closes after one second whatever the response, since it is not tied
                // to the request finishing.
                refreshLayout.finishRefresh(1000);
                // Clearing here runs right after the request is posted and before its response
                // arrives, so the list is empty while it waits.
                adJsonList.clear();
                publicOrderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A refresh marks refreshs and resets to page 1; otherwise the request uses currentPage as
     * onLoadMore already advanced it.
     */
    public void getData(boolean isRefresh){
        if(isRefresh){
            refreshs = true;
            currentPage = 1;
        }
        requestOrderMsgRemindList(currentPage);
    }
    /**
     * 公开订单
     */
    private void requestOrderMsgRemindList(final int currentPage) {
        HashMap<String, Object> queryPageBean = new HashMap<>();
        queryPageBean.put("currentPage", currentPage);
        queryPageBean.put("pageSize", pageSize);
        JsonMap requestBody = new JsonMap();
        requestBody.set("queryPageBean", queryPageBean);
        Gson gson = new Gson();
        // The body nests the page number and page size under "queryPageBean".
        String gson2String = gson.toJson(requestBody);

        // The base address comes from the Api flags: BASE_URL when isRelase is set, else
        // BASE_TIANYIYUN_URL when isOrderRelaseOrLocal is set, else CAOWEI_SERVICE_URL. The saved
        // "token" goes in the Authorization header.
        HttpRequest httpRequest = HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : (Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL)) + "appletsOrder/order/queryPublicOrder")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setJsonParameter(gson2String)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception e) {
                        if (e == null) {
                            JsonMap jsonMap = JsonMap.parse(response);
                            // A true "flag" marks a successful reply; the rows are read from
                            // data.rows.
                            if (jsonMap.getBoolean("flag")) {
                                JsonList list = jsonMap.getJsonMap("data").getList("rows");
                                // A non-empty page shows the list. A refresh replaces the rows; a
                                // load-more appends them and ends the footer. E.g. a refresh with
                                // 10 rows, then a page 2 with 4 rows, gives 14 rows.
                                if (list != null && list.size() > 0) {
                                    publicOrderFragNullOrderLayout.setVisibility(View.GONE);
                                    publicOrderFragRlv.setVisibility(View.VISIBLE);
                                    if (list == null) {
                                        publicOrderFragSRL.finishLoadMore();
                                    }
                                    if (refreshs) {
                                        adJsonList.clear();
                                    } else {
                                        publicOrderFragSRL.finishLoadMore();
                                    }
                                    adJsonList.addAll(list);
                                    publicOrderAdapter.notifyDataSetChanged();
                                } else if (refreshs || adJsonList.size() < 1) {
                                    adJsonList.clear();
                                    publicOrderAdapter.notifyDataSetChanged();
                                    publicOrderFragRlv.setVisibility(View.GONE);
                                    publicOrderFragNullOrderLayout.setVisibility(View.VISIBLE);
                                    publicOrderFragSRL.finishLoadMore();
                                } else {
                                    publicOrderFragSRL.finishLoadMore();
                                }
                            } else {
                                // A false "flag" or a network error leaves the list as it is and
                                // shows a toast. A failed load-more also ends its footer and steps
                                // the page back, so the next one asks for the same page.
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                                if (!refreshs) {
                                    PublicOrderFragment.this.currentPage--;
                                    publicOrderFragSRL.finishLoadMore();
                                }
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            if (!refreshs) {
                                PublicOrderFragment.this.currentPage--;
                                publicOrderFragSRL.finishLoadMore();
                            }
                        }
                    }
                });
        // The post is asynchronous; the listener above runs later with either a body or an
        // exception.
        httpRequest.doPost();
    }

    @Override
    protected int bindLayout() {
        return R.layout.public_order_fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; this fragment makes its requests itself.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no network it only shows a toast and makes no request.
        if (!Utils.isNetwork()) {
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
            return;
        }
        // A refresh on resume happens only when the saved int "type" equals 2.
        if (SPUtils.getInstance().getInt("type") == 2) {
            getData(true);
        }
    }

    /**
     * Binds order rows from the fragment's shared JsonList. setData must run before rows are
     * created, since onCreateViewHolder inflates with the stored context.
     */
    public class PublicOrderAdapter extends RecyclerView.Adapter<PublicOrderAdapter.Holder> {
        private Context context;
        private JsonList result;

        public void setData(FragmentActivity activity, JsonList result) {
            this.context = activity;
            this.result = result;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.public_order_ad, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The position indexes straight into the shared list, so the list and the adapter
            // count must stay in step through notifyDataSetChanged.
            final JsonMap jsonMap = result.getJsonMap(position);

            final String code = jsonMap.getString("code");
            final String publisherNickname = jsonMap.getString("publisherNickname");
            final String content = jsonMap.getString("content");
            final String title = jsonMap.getString("title");
            final double advancePayment = jsonMap.getDouble("advancePayment");
            final double express = jsonMap.getDouble("express");
            final String status = jsonMap.getString("status");
            final String image = jsonMap.getString("image");
            final String createTime = jsonMap.getString("createTime");     //发布时间
            if (!TextUtils.isEmpty(image)){
                // image holds comma-separated paths and only the first is shown. E.g.
                // "a.jpg,b.jpg" loads the chosen image base address plus "a.jpg". A non-empty
                // string always splits into at least one element.
                List<String> list = Arrays.asList(image.split(","));
                if (list != null && list.size() >0){
                    Glide.with(context).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + list.get(0)).into(holder.publicOrderIcon);
                }
            } else {
                // A recycled row drops the picture of the order it showed before.
                Glide.with(context).clear(holder.publicOrderIcon);
            }
            holder.publicOrderCode.setText(code);
            holder.publicOrderUserName.setText(publisherNickname);
            holder.publicOrderContent.setText(content);
            holder.publicOrderSkill.setText(title);
            holder.publicOrderTime.setText(Utils.initTime(createTime));
            // The shown price is the sum of the two amounts, e.g. advancePayment 20.0 plus express
            // 5.0 shows "25.0".
            holder.publicOrderPrice.setText(String.valueOf(advancePayment + express));
            holder.publicOrderLayout.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    // The whole row map goes to OrderDetailActivity as JSON under the extra
                    // "orderDetail".
                    String orderJson = new Gson().toJson(jsonMap);
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderDetail", orderJson);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns the list size, which is zero for an empty list.
            return result.size() > 0 ? result.size() : 0;
        }

        /**
         * Looks up each row's child views once by id, so binding only sets their content.
         */
        public class Holder extends RecyclerView.ViewHolder{
            private final TextView publicOrderCode;
            private final TextView publicOrderUserName;
            private final TextView publicOrderTime;
            private final ImageView publicOrderIcon;
            private final TextView publicOrderContent;
            private final TextView publicOrderSkill;
            private final TextView publicOrderPrice;
            private final LinearLayout publicOrderLayout;
            private final ImageView publicOrderStatus;
            public Holder(@NonNull View itemView) {
                super(itemView);
                publicOrderCode = itemView.findViewById(R.id.publicOrderCode);
                publicOrderUserName = itemView.findViewById(R.id.publicOrderUserName);
                publicOrderTime = itemView.findViewById(R.id.publicOrderTime);
                publicOrderIcon = itemView.findViewById(R.id.publicOrderIcon);
                publicOrderContent = itemView.findViewById(R.id.publicOrderContent);
                publicOrderSkill = itemView.findViewById(R.id.publicOrderSkill);
                publicOrderPrice = itemView.findViewById(R.id.publicOrderPrice);
                publicOrderStatus = itemView.findViewById(R.id.publicOrderStatus);
                publicOrderLayout = itemView.findViewById(R.id.publicOrderLayout);
            }
        }
    }
}
