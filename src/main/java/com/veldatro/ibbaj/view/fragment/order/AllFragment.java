/*
 * Shows a paged list of orders in statuses 3, 4, 6, 7 and 8, with pull-to-refresh and load-more.
 * Pulling, resuming or loading more calls getData, which posts a JSON page request only when the
 * stored int "type" is 2. The response callback replaces or appends rows in adJsonList, which is
 * the list the inner adapter reads, and switches between the list and an empty layout. The
 * listener and that callback share the refreshs flag and currentPage: together they decide whether
 * rows are replaced or appended, and let a failed page be asked for again.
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

public class AllFragment extends BaseMvpFragment {

    @BindView(R.id.allFragSRL)
    SmartRefreshLayout allFragSRL;

    @BindView(R.id.allFragRlv)
    RecyclerView allFragRlv;

    @BindView(R.id.allFragNullOrderLayout)
    LinearLayout allFragNullOrderLayout;

    /**
     * True while the pending response belongs to a refresh, so its rows replace the old ones;
     * false for load-more, so they are appended.
     */
    private boolean refreshs;
    /**
     * currentPage starts at 1 and is reset to 1 on each refresh; pageSize goes into every request
     * body.
     */
    private int currentPage = 1, pageSize = 10;
    /**
     * Rows of the last page that came back with flag true; onLoadMore uses its size to decide
     * whether another page is requested.
     */
    private JsonList data;
    /**
     * Every row shown, across all pages. The adapter holds this same list, so once setData has run
     * it must be changed in place, not reassigned.
     */
    private JsonList adJsonList;
    private List<Integer> statusList = new ArrayList<>();
    private AllOrderAdapter allOrderAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.all_frag;
    }

    @Override
    protected void initView() {
        initClick();
    }

    @Override
    protected void loadData() {
        allFragRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // initAdapter must run before any refresh or response, since both touch adJsonList and
        // allOrderAdapter.
        initAdapter();
        // adJsonList was just created empty, so the empty layout shows until a response brings
        // rows.
        if (adJsonList.size() <= 0) {
            allFragNullOrderLayout.setVisibility(View.VISIBLE);
            allFragRlv.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        adJsonList = new JsonList();
        allOrderAdapter = new AllOrderAdapter();
        allOrderAdapter.setData(getActivity(),adJsonList);
        allFragRlv.setAdapter(allOrderAdapter);
    }

    private void initClick() {
        allFragSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A last page of 10 or more rows means more may follow. With 10 rows on page 1,
                // currentPage becomes 2 and page 2 is requested. Fewer rows, or no page yet, only
                // ends the spinner.
                if (data != null && data.size() > 9) {
                    currentPage++;
                    getData(false);
                    // Marks the pending response as load-more so its rows are appended.
                    refreshs = false;
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh spinner closes on a fixed 1000 ms delay; the response callback never
                // calls finishRefresh.
                getData(true);
                refreshLayout.finishRefresh(1000);
                // Emptying the rows here leaves the list blank until the refreshed page arrives.
                adJsonList.clear();
                allOrderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * refresh=true resets to page 1 and flags replacement. false requests the currentPage that
     * onLoadMore already advanced. Nothing is sent unless the stored int "type" is 2.
     */
    public void getData(boolean refresh) {
        if (refresh) {
            refreshs = true;
            this.currentPage = 1;
        }
        if (SPUtils.getInstance().getInt("type") == 2) {
            requestOrderMsgRemindList(currentPage);
        }
    }

    /**
     * Requests one page of orders filtered by status.
     */
    private void requestOrderMsgRemindList(int currentPage) {
        // The list is rebuilt on each call so repeated requests don't grow it; these are the five
        // statuses the adapter maps to icons.
        statusList.clear();
        statusList.add(3);
        statusList.add(4);
        statusList.add(6);
        statusList.add(7);
        statusList.add(8);
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        JsonMap jsonMap = new JsonMap();
        jsonMap.set("queryPageBean", map);
        jsonMap.set("status", statusList);
        // The body carries the page number and size under queryPageBean and the status list under
        // status.
        String json = new Gson().toJson(jsonMap);
        // This sets a static field on BaseOkHttp, so the timeout also holds for requests made
        // after this one.
        BaseOkHttp.TIME_OUT_DURATION = 15;
        // The Api.isRelase and Api.isOrderRelaseOrLocal flags choose the base URL, and the stored
        // token goes in the Authorization header.
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + "appletsOrder/service/findOrderByStatus")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setJsonParameter(json)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // A network error and flag false both show the same toast and leave the
                        // shown list as it was. A failed load-more also ends its spinner and steps
                        // the page back, so the next one asks for the same page.
                        if (error == null) {
                            JsonMap jsonMap = JsonMap.parse(response);
                            JsonList data = jsonMap.getList("data");
                            if (jsonMap.getBoolean("flag")) {
                                // Kept in the field so onLoadMore can check the size of this page.
                                AllFragment.this.data = data;
                                if (AllFragment.this.data != null && AllFragment.this.data.size() > 0) {
                                    allFragNullOrderLayout.setVisibility(View.GONE);
                                    allFragRlv.setVisibility(View.VISIBLE);
                                    if (AllFragment.this.data == null) {
                                        allFragSRL.finishLoadMore();
                                    }
                                    if (refreshs) {
                                        adJsonList.clear();
                                    } else {
                                        allFragSRL.finishLoadMore();
                                    }
                                    // Example: a refresh returning 10 rows shows 10. A load-more
                                    // returning 4 then shows 14, and the next onLoadMore sees 4
                                    // rows and stops.
                                    adJsonList.addAll(AllFragment.this.data);
                                    allOrderAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty refresh, or an empty page with no rows shown,
                                    // clears the list and shows the empty layout. Otherwise the
                                    // existing rows stay and load-more ends.
                                    if (refreshs || adJsonList.size() < 1) {
                                        adJsonList.clear();
                                        allOrderAdapter.notifyDataSetChanged();
                                        allFragRlv.setVisibility(View.GONE);
                                        allFragNullOrderLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        allFragSRL.finishLoadMore();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                                if (!refreshs) {
                                    AllFragment.this.currentPage--;
                                    allFragSRL.finishLoadMore();
                                }
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            if (!refreshs) {
                                AllFragment.this.currentPage--;
                                allFragSRL.finishLoadMore();
                            }
                        }
                    }
                })
                .doPost();
    }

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

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Binds each order row from the JsonList handed in by setData and opens OrderDetailActivity
     * when the row is tapped.
     */
    public class AllOrderAdapter extends RecyclerView.Adapter<AllOrderAdapter.Holder> {

        private Context context;
        private JsonList result;

        /**
         * Must be called before the adapter is attached, because onCreateViewHolder inflates with
         * context and getItemCount reads result. The list is kept by reference, so the fragment's
         * changes show after notifyDataSetChanged.
         */
        public void setData(FragmentActivity activity, JsonList result) {
            this.context = activity;
            this.result = result;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.all_order_ad, parent, false));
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
            // image holds comma-separated names, and only the first is loaded, prefixed by the
            // release or debug image base. For "a.jpg,b.jpg" it loads base + "a.jpg".
            if (!TextUtils.isEmpty(image)) {
                String[] split = image.split(",");
                List<String> stringList = Arrays.asList(split);
                if (stringList != null && stringList.size() > 0) {
                    Glide.with(context).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + stringList.get(0)).into(holder.allOrderIcon);
                }
            } else {
                // A recycled row drops the picture of the order it showed before.
                Glide.with(context).clear(holder.allOrderIcon);
            }
            holder.allOrderCode.setText(code);
            holder.allOrderUserName.setText(publisherNickname);
            holder.allOrderContent.setText(content);
            holder.allOrderSkill.setText(title);
            holder.allOrderTime.setText(Utils.initTime(createTime));
            // The default price uses advancePayment with express. Statuses 4, 7 and 8 below
            // replace it, using finalMaintenance in place of advancePayment; statuses 3 and 6 keep
            // it.
            holder.allOrderPrice.setText(String.valueOf(Utils.efficacyPriceDouble(String.valueOf(advancePayment)) + Utils.efficacyPriceDouble(String.valueOf(express))));
            // Each of the five status codes also picks its own status icon.
            if (!TextUtils.isEmpty(status) && status != null) {
                if (status.equals("3")) {
                    holder.allOrderStatus.setImageResource(R.drawable.order_status_servering_icon);
                } else if (status.equals("4")) {
                    double finalMaintenance = jsonMap.getDouble("finalMaintenance");
                    holder.allOrderPrice.setText(Utils.efficacyPriceDouble(String.valueOf(finalMaintenance)) + Utils.efficacyPriceDouble(String.valueOf(express)) + "");
                    holder.allOrderStatus.setImageResource(R.drawable.order_status_success_icon);
                } else if (status.equals("6")) {
                    holder.allOrderStatus.setImageResource(R.drawable.order_status_wait_server_icon);
                } else if (status.equals("7")) {
                    double finalMaintenance = jsonMap.getDouble("finalMaintenance");
                    holder.allOrderPrice.setText(Utils.efficacyPriceDouble(String.valueOf(finalMaintenance)) + Utils.efficacyPriceDouble(String.valueOf(express)) + "");
                    holder.allOrderStatus.setImageResource(R.drawable.order_status_shouhou_icon);
                } else if (status.equals("8")) {
                    double finalMaintenance = jsonMap.getDouble("finalMaintenance");
                    holder.allOrderPrice.setText(Utils.efficacyPriceDouble(String.valueOf(finalMaintenance)) + Utils.efficacyPriceDouble(String.valueOf(express)) + "");
                    holder.allOrderStatus.setImageResource(R.drawable.order_status_wait_strike_icon);
                }
            }
            // The row's whole map is sent as JSON under "orderDetail", so the detail screen gets
            // every field of this order.
            holder.allOrderLayout.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    Gson gson = new Gson();
                    String toJson = gson.toJson(jsonMap);
                    Intent detailIntent = new Intent(AllOrderAdapter.this.context, OrderDetailActivity.class);
                    detailIntent.putExtra("orderDetail", toJson);
                    AllOrderAdapter.this.context.startActivity(detailIntent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return result.size() > 0 ? result.size() : 0;
        }

        public class Holder extends RecyclerView.ViewHolder {
            private final TextView allOrderCode;
            private final TextView allOrderUserName;
            private final TextView allOrderTime;
            private final ImageView allOrderIcon;
            private final TextView allOrderContent;
            private final TextView allOrderSkill;
            private final TextView allOrderPrice;
            private final ImageView allOrderStatus;
            private final LinearLayout allOrderLayout;

            /**
             * Views are looked up once per created row, so rebinding doesn't search the layout
             * again.
             */
            public Holder(@NonNull View itemView) {
                super(itemView);
                allOrderCode = itemView.findViewById(R.id.allOrderCode);
                allOrderUserName = itemView.findViewById(R.id.allOrderUserName);
                allOrderTime = itemView.findViewById(R.id.allOrderTime);
                allOrderIcon = itemView.findViewById(R.id.allOrderIcon);
                allOrderContent = itemView.findViewById(R.id.allOrderContent);
                allOrderSkill = itemView.findViewById(R.id.allOrderSkill);
                allOrderPrice = itemView.findViewById(R.id.allOrderPrice);
                allOrderStatus = itemView.findViewById(R.id.allOrderStatus);
                allOrderLayout = itemView.findViewById(R.id.allOrderLayout);
            }
        }
    }
}
