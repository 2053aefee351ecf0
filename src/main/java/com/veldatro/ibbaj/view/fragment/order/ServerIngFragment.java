/*
 * Shows a paged, pull-to-refresh list of the orders the server returns when status 3 is POSTed to
 * the findOrderByStatus endpoint, with an empty-state layout when there are none. The refresh
 * layout's listener and onResume both call getData, which sets currentPage and the refreshs flag
 * before the request is sent. The response handler reads that flag to decide whether to replace
 * the rows, append them, or just end the load-more footer. The fragment owns adJsonList and hands
 * the same instance to the inner adapter, so adding rows and notifying is all it takes to redraw.
 * Tapping a row opens OrderDetailActivity with that row's JSON.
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

public class ServerIngFragment extends BaseMvpFragment {

    @BindView(R.id.serveringSRL)
    SmartRefreshLayout serveringSRL;
    @BindView(R.id.serveringRlv)
    RecyclerView serveringRlv;
    @BindView(R.id.serveringFragNullOrderLayout)
    LinearLayout serveringFragNullOrderLayout;
    /**
     * Rows drawn by the adapter. They are created once in initAdapter and passed to it by
     * reference, so clear and addAll here change what the adapter shows once it is notified.
     */
    private JsonList adJsonList;
    private ServeringOrderAdapter serveringOrderAdapter;
    /**
     * One-based page number sent as currentPage. onLoadMore raises it before asking, and a failed
     * load-more lowers it again. At page 2, a load-more asks for 3, and if that fails the value
     * drops back to 2, so the next load-more asks for 3 again.
     */
    private int currentPage = 1;
    /**
     * True when the request in flight is a refresh. getData(true) sets it, and onLoadMore clears
     * it just after sending its request. The response code uses it to choose between clearing and
     * appending, and to decide whether a footer must be ended.
     */
    private boolean refreshs;
    /**
     * Rows asked for in each request.
     */
    private int pageSize = 10;
    /**
     * Rebuilt on every request to hold the single status value sent in the body.
     */
    private List<Integer> statusList = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.server_ing_frag;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the fragment sends its own request and updates its own views.
        return null;
    }

    @Override
    protected void initView() {
        initClick();
    }

    @Override
    protected void loadData() {
        serveringRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        // initAdapter has just made a new list with no rows, so the empty layout starts visible
        // and the list hidden until a page with rows comes back.
        if (adJsonList.size() <= 0) {
            serveringFragNullOrderLayout.setVisibility(View.VISIBLE);
            serveringRlv.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any refresh, load-more or response, because all of them touch adJsonList and
     * serveringOrderAdapter.
     */
    private void initAdapter() {
        adJsonList = new JsonList();
        serveringOrderAdapter = new ServeringOrderAdapter();
        serveringOrderAdapter.setData(getActivity(), adJsonList);
        serveringRlv.setAdapter(serveringOrderAdapter);
    }

    private void initClick() {
        serveringSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so from page 2 this asks for page 3.
                currentPage++;
                getData(false);
                // Cleared after the request is sent, so its reply is handled as an append.
                refreshs = false;
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header is closed after 1000 ms whatever the reply. The rows are cleared at
                // once, so the list stays empty until the reply adds rows.
                getData(true);
                refreshLayout.finishRefresh(1000);
                adJsonList.clear();
                serveringOrderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A refresh restarts at page 1 and marks the request as a refresh. Otherwise currentPage,
     * already advanced by onLoadMore, is requested as it is.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            refreshs = true;
            currentPage = 1;
        }
        requestOrderMsgRemindList(currentPage);
    }

    /**
     * The body is a JSON object whose queryPageBean holds currentPage and pageSize, and whose
     * status holds a list with 3. For page 2 that gives currentPage 2 and pageSize 10.
     */
    private void requestOrderMsgRemindList(int currents) {
        // Cleared first so repeated calls do not pile up extra entries.
        statusList.clear();
        statusList.add(3);
        HashMap<String, Object> map = new HashMap<>();
        map.put("currentPage", currents);
        map.put("pageSize", pageSize);
        JsonMap jsonParameter = new JsonMap();
        jsonParameter.set("queryPageBean", map);
        jsonParameter.set("status", statusList);

        Gson gson = new Gson();
        String json = gson.toJson(jsonParameter);
        LogUtils.a(LogContent.REQUEST_PARAMETERS + json);
        // TIME_OUT_DURATION is a static field of BaseOkHttp, so this value also applies to later
        // requests made through the library.
        BaseOkHttp.TIME_OUT_DURATION = 15;
        // The base address comes from Api: BASE_URL when isRelase is set, else BASE_TIANYIYUN_URL
        // when isOrderRelaseOrLocal is set, else CAOWEI_SERVICE_URL. The token saved under "token"
        // goes in the Authorization header.
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + "appletsOrder/service/findOrderByStatus")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setJsonParameter(json)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // On a transport error a toast is shown and the rows are left as they
                        // were. A failed load-more also ends its footer and steps the page back.
                        if (error == null) {
                            smartrefreshing(response);
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            if (!refreshs) {
                                currentPage--;
                                serveringSRL.finishLoadMore();
                            }
                        }
                    }
                }).doPost();
    }

    /**
     * flag false shows a toast and, for a load-more, ends its footer and steps the page back. A
     * non-empty page swaps in the list view and adds rows. An empty refresh, or an empty page when
     * nothing has been loaded yet, shows the empty layout; otherwise it just ends the load-more.
     */
    private void smartrefreshing(String response) {
        // data is null when the reply carries no such list; the size check below treats that the
        // same as an empty page.
        JsonMap json = JsonMap.parse(response);
        JsonList data = json.getList("data");
        // Rows are used only when flag is true; any other reply is handled as a server error.
        if (json.getBoolean("flag")) {
            if (data != null && data.size() > 0) {
                serveringFragNullOrderLayout.setVisibility(View.GONE);
                serveringRlv.setVisibility(View.VISIBLE);
                if (data == null) {
                    serveringSRL.finishLoadMore();
                }
                // A refresh replaces the rows, while a load-more ends its footer and appends.
                // After a 10-row page 1, a 4-row page 2 leaves 14 rows.
                if (refreshs) {
                    adJsonList.clear();
                } else {
                    serveringSRL.finishLoadMore();
                }
                // This is the same list instance the adapter holds, so this notify is what redraws
                // it.
                adJsonList.addAll(data);
                serveringOrderAdapter.notifyDataSetChanged();
            } else {
                // An empty refresh clears the rows and shows the empty layout; an empty load-more
                // only stops the spinner and leaves the list as it is.
                if (refreshs || adJsonList.size() < 1) {
                    adJsonList.clear();
                    serveringOrderAdapter.notifyDataSetChanged();
                    serveringRlv.setVisibility(View.GONE);
                    serveringFragNullOrderLayout.setVisibility(View.VISIBLE);
                } else {
                    serveringSRL.finishLoadMore();
                }
            }
        } else {
            ToastUtils.showShort(ToastContent.SERVER_ERROR);
            if (!refreshs) {
                currentPage--;
                serveringSRL.finishLoadMore();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list is reloaded from page 1 when the network is up
        // and the stored int "type" is 2. Without network only a toast appears and the rows stay
        // as they were.
        if (!Utils.isNetwork()) {
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        } else {
            if (SPUtils.getInstance().getInt("type") == 2) {
                getData(true);
            }
        }
    }

    /**
     * Draws one order per row from the list given in setData. setData has to be called before the
     * adapter is attached, since inflating, binding and counting all read the fields it sets.
     */
    public class ServeringOrderAdapter extends RecyclerView.Adapter<ServeringOrderAdapter.Holder> {

        private JsonList result;
        private Context context;

        /**
         * The activity serves as context for inflating rows, loading images and starting the
         * detail screen. The list is kept by reference, not copied.
         */
        public void setData(FragmentActivity activity, JsonList result) {
            this.context = activity;
            this.result = result;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.servering_order_ad,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Each row is a JsonMap read by key, with the two amounts read as doubles.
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
                    Glide.with(context).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + imgLists.get(0)).into(holder.serveringOrderIcon);
                }
            } else {
                // A recycled row drops the picture of the order it showed before.
                Glide.with(context).clear(holder.serveringOrderIcon);
            }
            holder.serveringOrderCode.setText(orderNumber);
            holder.serveringOrderUserName.setText(publisherNickname);
            holder.serveringOrderContent.setText(content);
            holder.serveringOrderSkill.setText(title);
            // createTime is shown as formatted by Utils.initTime.
            holder.serveringOrderTime.setText(Utils.initTime(createTime));
            // The price shown is advancePayment plus express as a double, so 50 and 8.5 give
            // "58.5", and 50 and 8 give "58.0".
            holder.serveringOrderPrice.setText("" + (String.valueOf(advancePayment + express)));
            // Statuses "3", "4", "6", "7" and "8" each pick their own drawable; an empty or other
            // status leaves the status image unchanged.
            if (!TextUtils.isEmpty(status)) {
                if (status != null) {
                    if (status.equals("3")) {
                        holder.serveringOrderStatus.setImageResource(R.drawable.order_status_servering_icon);
                    } else if (status.equals("4")) {
                        holder.serveringOrderStatus.setImageResource(R.drawable.order_status_success_icon);
                    } else if (status.equals("6")) {
                        holder.serveringOrderStatus.setImageResource(R.drawable.order_status_wait_server_icon);
                    } else if (status.equals("7")) {
                        holder.serveringOrderStatus.setImageResource(R.drawable.order_status_shouhou_icon);
                    } else if (status.equals("8")) {
                        holder.serveringOrderStatus.setImageResource(R.drawable.order_status_wait_strike_icon);
                    }
                }
            }
            // On tap, the whole row is turned back into JSON with Gson and passed to
            // OrderDetailActivity as the "orderDetail" extra.
            holder.serveringLayout.setOnClickListener(new CustomListenter() {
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
         * Looks up the row's views once when the row is inflated, so binding only has to set their
         * contents.
         */
        public class Holder extends RecyclerView.ViewHolder {

            private final TextView serveringOrderCode, serveringOrderUserName, serveringOrderTime,
                    serveringOrderContent, serveringOrderSkill, serveringOrderPrice;
            private final ImageView serveringOrderIcon, serveringOrderStatus;
            private final LinearLayout serveringLayout;

            public Holder(@NonNull View itemView) {
                super(itemView);
                serveringOrderCode = itemView.findViewById(R.id.serveringOrderCode);
                serveringOrderUserName = itemView.findViewById(R.id.serveringOrderUserName);
                serveringOrderTime = itemView.findViewById(R.id.serveringOrderTime);
                serveringOrderIcon = itemView.findViewById(R.id.serveringOrderIcon);
                serveringOrderContent = itemView.findViewById(R.id.serveringOrderContent);
                serveringOrderSkill = itemView.findViewById(R.id.serveringOrderSkill);
                serveringOrderPrice = itemView.findViewById(R.id.serveringOrderPrice);
                serveringOrderStatus = itemView.findViewById(R.id.serveringOrderStatus);
                serveringLayout = itemView.findViewById(R.id.serveringLayout);

            }
        }
    }
}
