/*
 * Lists, page by page with pull-to-refresh, the orders returned when status 4 is POSTed to the
 * findOrderByStatus endpoint, and shows an empty-state layout when none come back. getData, called
 * from the refresh listener and from onResume, sets currentPage and the refreshs flag. The
 * response handler uses that flag to replace or append rows and to end the load-more footer.
 * adJsonList belongs to the fragment and is shared by reference with SuccessOrderAdapter, which
 * also works out each row's price from its amounts. A tap on a row opens OrderDetailActivity with
 * the row as JSON.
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

public class SuccessFragment extends BaseMvpFragment {

    @BindView(R.id.successSRL)
    SmartRefreshLayout successSRL;
    @BindView(R.id.successRlv)
    RecyclerView successRlv;
    @BindView(R.id.successFragNullOrderLayout)
    LinearLayout successFragNullOrderLayout;
    /**
     * The adapter reads this same instance, so changing it here and notifying redraws the list.
     */
    private JsonList adJsonList;
    private SuccessOrderAdapter successOrderAdapter;
    /**
     * One-based page number. It is raised before a load-more and lowered again if that load-more
     * fails, so a failed page is asked for again on the next load-more.
     */
    private int currentPage = 1;
    /**
     * Marks the request in flight as a refresh. It is set by getData(true) and cleared by
     * onLoadMore after its request is sent.
     */
    private boolean refreshs;
    private int pageSize = 10;
    private List<Integer> statusList = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.success_frag;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the fragment makes its own request and updates its own views.
        return null;
    }

    @Override
    protected void initView() {
        initClick();
    }

    @Override
    protected void loadData() {
        successRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        // The list was just created with no rows, so the empty layout shows until a page with rows
        // arrives.
        if (adJsonList.size() <= 0) {
            successFragNullOrderLayout.setVisibility(View.VISIBLE);
            successRlv.setVisibility(View.GONE);
        }
    }

    /**
     * Has to run before any refresh or reply is handled, because both use adJsonList and
     * successOrderAdapter.
     */
    private void initAdapter() {
        adJsonList = new JsonList();
        successOrderAdapter = new SuccessOrderAdapter();
        successOrderAdapter.setData(getActivity(), adJsonList);
        successRlv.setAdapter(successOrderAdapter);
    }

    private void initClick() {
        successSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // From page 1 this requests page 2; a failed reply sets it back to 1.
                currentPage++;
                getData(false);
                refreshs = false;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // getData(true) resets to page 1. The header closes after 1000 ms regardless of
                // the reply, and the rows are cleared right away until the reply refills them.
                getData(true);
                refreshLayout.finishRefresh(1000);
                adJsonList.clear();
                successOrderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only a refresh changes the page here; a load-more sends currentPage as onLoadMore left it.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            refreshs = true;
            currentPage = 1;
        }
        requestOrderMsgRemindList(currentPage);
    }

    /**
     * The body carries queryPageBean with currentPage and pageSize 10, plus a status list holding
     * 4.
     */
    private void requestOrderMsgRemindList(int currents) {
        // Emptied first so each call sends a single status entry.
        statusList.clear();
        statusList.add(4);
        HashMap<String, Object> map = new HashMap<>();
        map.put("currentPage", currents);
        map.put("pageSize", pageSize);
        JsonMap jsonParameter = new JsonMap();
        jsonParameter.set("queryPageBean", map);
        jsonParameter.set("status", statusList);

        Gson gson = new Gson();
        String json = gson.toJson(jsonParameter);
        LogUtils.a(LogContent.REQUEST_PARAMETERS + json);
        // This static field sets the timeout for later BaseOkHttp requests as well, not just this
        // one.
        BaseOkHttp.TIME_OUT_DURATION = 15;
        // The base address follows the Api flags: BASE_URL if isRelase, else BASE_TIANYIYUN_URL if
        // isOrderRelaseOrLocal, else CAOWEI_SERVICE_URL. The Authorization header is the stored
        // "token".
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + "appletsOrder/service/findOrderByStatus")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setJsonParameter(json)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // On a transport error a toast is shown and the rows stay as they were. A
                        // failed load-more also ends its footer and steps the page back.
                        if (error == null) {
                            smartrefreshing(response);
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            if (!refreshs) {
                                currentPage--;
                                successSRL.finishLoadMore();
                            }
                        }
                    }
                }).doPost();
    }

    /**
     * flag false shows a toast and, for a load-more, ends its footer and steps the page back. Rows
     * are added only for a non-empty page. An empty refresh, or an empty page when nothing has been
     * loaded yet, shows the empty layout.
     */
    private void smartrefreshing(String response) {
        // A reply with no data list gives null here, which the check below handles like an empty
        // page.
        JsonMap json = JsonMap.parse(response);
        JsonList data = json.getList("data");
        if (json.getBoolean("flag")) {
            if (data != null && data.size() > 0) {
                successFragNullOrderLayout.setVisibility(View.GONE);
                successRlv.setVisibility(View.VISIBLE);
                if (data == null) {
                    successSRL.finishLoadMore();
                }
                // A refresh drops the old rows before appending, while a load-more keeps them and
                // ends its footer. Ten rows plus a 3-row page 2 gives 13.
                if (refreshs) {
                    adJsonList.clear();
                } else {
                    successSRL.finishLoadMore();
                }
                adJsonList.addAll(data);
                successOrderAdapter.notifyDataSetChanged();
            } else {
                // An empty refresh clears the rows and shows the empty layout; an empty load-more
                // only ends the load-more.
                if (refreshs || adJsonList.size() < 1) {
                    adJsonList.clear();
                    successOrderAdapter.notifyDataSetChanged();
                    successRlv.setVisibility(View.GONE);
                    successFragNullOrderLayout.setVisibility(View.VISIBLE);
                } else {
                    successSRL.finishLoadMore();
                }
            }
        } else {
            ToastUtils.showShort(ToastContent.SERVER_ERROR);
            if (!refreshs) {
                currentPage--;
                successSRL.finishLoadMore();
            }
        }
    }

    /**
     * On every resume, the list reloads from page 1 when the network is up and the stored int
     * "type" is 2. Otherwise only the network toast is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.isNetwork()) {
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        } else {
            if (SPUtils.getInstance().getInt("type") == 2) {
                getData(true);
            }
        }
    }

    /**
     * Binds each order in the shared list to a row. The fields set by setData must be in place
     * before the RecyclerView first uses this adapter.
     */
    public class SuccessOrderAdapter extends RecyclerView.Adapter<SuccessOrderAdapter.Holder> {

        private JsonList result;
        private Context context;

        /**
         * Keeps the activity for inflating rows, loading images and starting the detail screen,
         * and keeps the list by reference.
         */
        public void setData(FragmentActivity activity, JsonList result) {
            this.context = activity;
            this.result = result;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.success_order_ad,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JsonMap data = this.result.getJsonMap(position);
            String orderNumber = data.getString("code");
            String publisherNickname = data.getString("publisherNickname");
            String content = data.getString("content");
            String title = data.getString("title");
            double advancePayment = data.getDouble("advancePayment");
            double express = data.getDouble("express");
            String status = data.getString("status");
            String image = data.getString("image");
            String createTime = data.getString("createTime");
            if (!TextUtils.isEmpty(image)) {
                //图片只要第一张的
                List<String> imgLists = Arrays.asList(image.split(","));
                if (imgLists != null && imgLists.size() > 0) {
                    Glide.with(context).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + imgLists.get(0)).into(holder.successOrderIcon);
                }
            } else {
                // A recycled row drops the picture of the order it showed before.
                Glide.with(context).clear(holder.successOrderIcon);
            }
            holder.successOrderCode.setText(orderNumber);
            holder.successOrderUserName.setText(publisherNickname);
            holder.successOrderContent.setText(content);
            holder.successOrderSkill.setText(title);
            // createTime is shown in the form Utils.initTime returns.
            holder.successOrderTime.setText(Utils.initTime(createTime));
            // Each amount is turned into text and passed through Utils.efficacyPriceDouble before
            // adding. For advancePayment 50 and express 8 that is efficacyPriceDouble("50.0") plus
            // efficacyPriceDouble("8.0"), shown as a double.
            holder.successOrderPrice.setText("" + (String.valueOf(Utils.efficacyPriceDouble(String.valueOf(advancePayment)) + Utils.efficacyPriceDouble(String.valueOf(express)))));
            //已完成
            if (status.equals("4")) {
                double finalMaintenance = data.getDouble("finalMaintenance");
                double sumprice = Utils.efficacyPriceDouble(String.valueOf(finalMaintenance))
                        + Utils.efficacyPriceDouble(String.valueOf(express));
                holder.successOrderPrice.setText("" + sumprice);
                holder.successOrderStatus.setImageResource(R.drawable.order_status_success_icon);
            }

            // A tap serialises the row back to JSON with Gson and starts OrderDetailActivity with
            // it as the "orderDetail" extra.
            holder.successLayout.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    Gson gson = new Gson();
                    String s = gson.toJson(data);
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderDetail", s);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return result.size() > 0 ? result.size() : 0;
        }

        /**
         * Finds the row's views once at inflation, so each bind only fills in text and images.
         */
        public class Holder extends RecyclerView.ViewHolder {

            private final TextView successOrderCode, successOrderUserName, successOrderTime,
                    successOrderContent, successOrderSkill, successOrderPrice;
            private final ImageView successOrderIcon, successOrderStatus;
            private final LinearLayout successLayout;

            public Holder(@NonNull View itemView) {
                super(itemView);
                successOrderCode = itemView.findViewById(R.id.successOrderCode);
                successOrderUserName = itemView.findViewById(R.id.successOrderUserName);
                successOrderTime = itemView.findViewById(R.id.successOrderTime);
                successOrderIcon = itemView.findViewById(R.id.successOrderIcon);
                successOrderContent = itemView.findViewById(R.id.successOrderContent);
                successOrderSkill = itemView.findViewById(R.id.successOrderSkill);
                successOrderPrice = itemView.findViewById(R.id.successOrderPrice);
                successOrderStatus = itemView.findViewById(R.id.successOrderStatus);
                successLayout = itemView.findViewById(R.id.successLayout);
            }
        }
    }
}
