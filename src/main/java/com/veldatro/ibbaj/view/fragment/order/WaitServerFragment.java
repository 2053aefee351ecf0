/*
 * Shows a paged, pull-to-refresh list of orders requested with status 6, and lets each row open
 * the order's details or start serving it. Refresh and load-more gestures set the page and the
 * refreshs flag, then post one JSON request. The response handler reads that flag to either
 * replace or append rows in adJsonList. The adapter holds the same JsonList object, so each change
 * the fragment makes there shows after notifyDataSetChanged. The response also switches between
 * the list and the empty layout, and onResume starts a fresh refresh.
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
import com.veldatro.ibbaj.view.activity.StartServerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitServerFragment extends BaseMvpFragment {
    @BindView(R.id.waitServerSRL)
    SmartRefreshLayout waitServerSRL;
    @BindView(R.id.waitServerRlv)
    RecyclerView waitServerRlv;
    private WaitServerOrderAdapter waitServerOrderAdapter;
    /**
     * Backing rows for the adapter. Only initAdapter replaces it; elsewhere it is only cleared or
     * appended to, so the adapter's reference stays the list the fragment edits.
     */
    private JsonList adJsonList;
    /**
     * One-based page number sent as currentPage. A refresh resets it to 1, load-more raises it
     * before the request, and a failed load-more lowers it back.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private boolean refreshs;// true表示刷新   false表示加载更多
    /**
     * Status filter sent with each request. It is rebuilt as the single value 6 on every call, so
     * repeated requests never grow it.
     */
    private List<Integer> statusList = new ArrayList<>();
    @BindView(R.id.waitServerFragNullOrderLayout)
    LinearLayout waitServerFragNullOrderLayout;
    @Override
    protected int bindLayout() {
        return R.layout.wait_server_frag;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        initClick();
    }

    /**
     * initAdapter runs before the size check, so the check sees a new empty list. The screen
     * therefore starts with the empty layout showing and the list hidden, until a non-empty
     * response swaps them.
     */
    @Override
    protected void loadData() {
        waitServerRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        if (adJsonList.size()<=0){
            waitServerFragNullOrderLayout.setVisibility(View.VISIBLE);
            waitServerRlv.setVisibility(View.GONE);
        }
    }
    /**
     * Creates a new list and adapter and hands the adapter that same list object. Calling it again
     * drops any rows already loaded.
     */
    private void initAdapter() {
        adJsonList=new JsonList();
        waitServerOrderAdapter =new WaitServerOrderAdapter();
        waitServerOrderAdapter.setData(getActivity(),adJsonList);
        waitServerRlv.setAdapter(waitServerOrderAdapter);
    }
    private void initClick() {
        // Both paging paths start here: each gesture sets the page and mode, then issues a request
        // whose response updates the rows and the indicators.
        waitServerSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page goes up before the request, e.g. from 1 to 2, so the request asks for
                // the next page. refreshs becomes false once getData returns, and the response
                // reads it to append rather than replace.
                currentPage++;
                getData(false);
                refreshs=false;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The refresh indicator is closed after a fixed delay of 1000 rather than by the
                // response. The old rows are cleared right after the request is issued.
                refreshLayout.finishRefresh(1000);
                adJsonList.clear();
                waitServerOrderAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * A refresh sets the mode flag and starts over at page 1. A load-more keeps whatever page
     * onLoadMore already advanced to.
     */
    public void getData(boolean refresh) {
        if (refresh) {
            refreshs = true;
            currentPage = 1;
        }
        requestOrderMsgRemindList(currentPage);
    }
    /**
     * Nests the paging map under queryPageBean and the status list under status, e.g. page 2 sends
     * currentPage 2, pageSize 10 and status [6]. The stored token goes in the Authorization
     * header. The base URL is BASE_URL when Api.isRelase is set; otherwise it is
     * BASE_TIANYIYUN_URL or CAOWEI_SERVICE_URL, depending on Api.isOrderRelaseOrLocal.
     */
    private void requestOrderMsgRemindList(int currentPage) {
        statusList.clear();
        statusList.add(6);
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", currentPage);// 页码  默认为1
        params.put("pageSize", pageSize);// 每页显示数量  默认为10
        JsonMap pageInfo = new JsonMap();
        pageInfo.set("queryPageBean", params);
        pageInfo.set("status", statusList);
        String paramsJson = new Gson().toJson(pageInfo);
        // TIME_OUT_DURATION is a static field of BaseOkHttp, so the value 15 also holds for later
        // requests made elsewhere, unless they set it again.
        BaseOkHttp.TIME_OUT_DURATION = 15;
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : (Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL)) + "appletsOrder/service/findOrderByStatus")
                .addHeaders("Authorization",
                        SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setJsonParameter(paramsJson)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // The body is read for a boolean flag and a data list. With flag true and
                        // a non-empty list, the list is shown and the empty layout hidden before
                        // rows are added.
                        if (error == null) {
                            JsonMap jsonMap = JsonMap.parse(response);
                            JsonList result = jsonMap.getList("data");
                            if (jsonMap.getBoolean("flag")) {
                                if (result != null && result.size() > 0) {
                                    waitServerFragNullOrderLayout.setVisibility(View.GONE);
                                    waitServerRlv.setVisibility(View.VISIBLE);
                                    if (result == null) {
                                        waitServerSRL.finishLoadMore();
                                    }
                                    // A refresh replaces the rows, so 10 old rows become the 10 of
                                    // page 1. A load-more appends and finishes its indicator, so
                                    // page 2 takes the list from 10 to 20 rows.
                                    if (refreshs) {
                                        adJsonList.clear();
                                    } else {
                                        waitServerSRL.finishLoadMore();
                                    }
                                    adJsonList.addAll(result);
                                    waitServerOrderAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty refresh, or an empty page with nothing listed,
                                    // clears the list and shows the empty layout. Otherwise the
                                    // earlier rows stay and load-more just stops.
                                    if (refreshs || adJsonList.size() < 1) {
                                        adJsonList.clear();
                                        waitServerOrderAdapter.notifyDataSetChanged();
                                        waitServerRlv.setVisibility(View.GONE);
                                        waitServerFragNullOrderLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        waitServerSRL.finishLoadMore();
                                    }
                                }
                            } else {
                                // When "flag" is false, the load-more indicator stops and the
                                // current rows stay as they are. A failed load-more steps the
                                // page back, so the next one asks for the same page.
                                if (!refreshs) {
                                    WaitServerFragment.this.currentPage--;
                                }
                                waitServerSRL.finishLoadMore();
                            }
                        } else {
                            //请求异常
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            // A transport error on a refresh only shows a toast. On load-more it
                            // also steps the page back, e.g. from 3 to 2, and finishes the
                            // indicator.
                            if (!refreshs) {
                                WaitServerFragment.this.currentPage--;
                                waitServerSRL.finishLoadMore();
                            }
                        }
                    }
                }).doPost();
    }

    /**
     * Refreshes the list each time the fragment resumes, but only when Utils.isNetwork reports a
     * connection and the stored int under type equals 2. Without a connection it only shows a
     * toast.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.isNetwork()){
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        }else {
            if (SPUtils.getInstance().getInt("type")==2){
                getData(true);
            }
        }
    }

    /**
     * Renders each JsonMap of the shared list as one order row. It reads that list on every count
     * and bind and keeps no copy of its own.
     */
    public class WaitServerOrderAdapter extends RecyclerView.Adapter<WaitServerOrderAdapter.Holder> {
        private Context context;
        private JsonList result;
        /**
         * Must be called before the adapter is attached, because onCreateViewHolder inflates with
         * the stored context and every count and bind reads the stored list.
         */
        public void setData(FragmentActivity activity, JsonList jsonList) {
            this.context=activity;
            this.result=jsonList;
        }
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.wait_server_order_ad, parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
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
            // Only the first entry of a comma-separated value is loaded, e.g. "a.jpg,b.jpg" loads
            // the image base plus a.jpg. The base is the release or debug image URL, chosen by
            // Api.isRelase.
            if (!TextUtils.isEmpty(image)){
                List<String> strings= Arrays.asList(image.split(","));
                if (strings!=null&& strings.size()>0){
                    Glide.with(context).load((Api.isRelase?Api.BASE_RELEASE_IMG_URL:Api.BASE_DEBUG_IMG_URL)+strings.get(0)).into(holder.waitServerOrderIcon);
                }
            }else {
                // A recycled row drops the picture of the order it showed before.
                Glide.with(context).clear(holder.waitServerOrderIcon);
            }
            holder.waitServerOrderCode.setText(code);
            holder.waitServerOrderUserName.setText(publisherNickname);
            holder.waitServerOrderContent.setText(content);
            holder.waitServerOrderSkill.setText(title);
            holder.waitServerOrderTime.setText(Utils.initTime(createTime));
            // The price is the sum of advancePayment and express as a double, so 20 and 5.5 show
            // as 25.5, and 20 and 5 show as 25.0.
            holder.waitServerOrderPrice.setText(String.valueOf(advancePayment+express));
            // Status codes 3, 4, 6, 7 and 8 each pick an icon. Any other value, or an empty one,
            // sets no image in this bind.
            if (!TextUtils.isEmpty(status)&&status!=null){
                if (status.equals("3")){
                    holder.waitServerOrderStatus.setImageResource(R.drawable.order_status_servering_icon);
                }else if (status.equals("4")){
                    holder.waitServerOrderStatus.setImageResource(R.drawable.order_status_success_icon);
                }else if (status.equals("6")){
                    holder.waitServerOrderStatus.setImageResource(R.drawable.order_status_wait_server_icon);
                }else if (status.equals("7")){
                    holder.waitServerOrderStatus.setImageResource(R.drawable.order_status_shouhou_icon);
                }else if (status.equals("8")){
                    holder.waitServerOrderStatus.setImageResource(R.drawable.order_status_wait_strike_icon);
                }
            }
            // The whole row map is serialized back to JSON and passed under orderDetail, so the
            // detail screen gets the same fields this row was built from.
            holder.waitServerLayout.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    //订单详情
                    String json = new Gson().toJson(jsonMap);
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderDetail",json);
                    context.startActivity(intent);
                }
            });
            // The start button passes the same serialized row to StartServerActivity, but under
            // orderInfo.
            holder.waitServerStartServerBtn.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    //去服务
                    String s = new Gson().toJson(jsonMap);
                    Intent intent = new Intent(context, StartServerActivity.class);
                    intent.putExtra("orderInfo",s);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns the current size of the shared list, which is 0 when it is empty.
            return result.size() > 0 ? result.size() : 0;
        }

        /**
         * Looks up each child view of a row once when it is inflated, so binding only sets values
         * on the stored references.
         */
        public class Holder extends RecyclerView.ViewHolder {

            private final TextView waitServerOrderCode;
            private final TextView waitServerOrderUserName;
            private final TextView waitServerOrderTime;
            private final ImageView waitServerOrderIcon;
            private final TextView waitServerOrderContent;
            private final TextView waitServerOrderSkill;
            private final TextView waitServerOrderPrice;
            private final ImageView waitServerOrderStatus;
            private final LinearLayout waitServerLayout;
            private final TextView waitServerStartServerBtn;

            public Holder(@NonNull View itemView) {
                super(itemView);
                waitServerOrderCode = itemView.findViewById(R.id.waitServerOrderCode);
                waitServerOrderUserName = itemView.findViewById(R.id.waitServerOrderUserName);
                waitServerOrderTime = itemView.findViewById(R.id.waitServerOrderTime);
                waitServerOrderIcon = itemView.findViewById(R.id.waitServerOrderIcon);
                waitServerOrderContent = itemView.findViewById(R.id.waitServerOrderContent);
                waitServerOrderSkill = itemView.findViewById(R.id.waitServerOrderSkill);
                waitServerOrderPrice = itemView.findViewById(R.id.waitServerOrderPrice);
                waitServerOrderStatus = itemView.findViewById(R.id.waitServerOrderStatus);
                waitServerLayout = itemView.findViewById(R.id.waitServerLayout);
                waitServerStartServerBtn = itemView.findViewById(R.id.waitServerStartServerBtn);
            }
        }
    }
}
