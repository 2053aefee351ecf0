/*
 * Runs the home screen: a banner carousel, the current city and district, and, for accounts whose
 * stored "type" is 2, an order dashboard with a list of orders, three status counts, a reminder
 * badge and a toggle for taking orders. Banner data goes through the presenter and comes back in
 * getHomeBanner. The order list, counts, badge and toggle state are fetched directly with
 * HttpRequest, and each response updates its own views. Pull-to-refresh and onResume send the same
 * group of dashboard requests, and the first response that finds the refresh running ends it. Each
 * direct request sends the stored token as its Authorization header.
 */
package com.veldatro.ibbaj.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.veldatro.base.entity.BannerBean;
import com.veldatro.base.entity.BannerClickBean;
import com.veldatro.base.mvp.BaseMvpFragment;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.statusbar.StatusBarUtils;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.mvp.contract.HomeContract;
import com.veldatro.ibbaj.mvp.presenter.HomePresenter;
import com.veldatro.ibbaj.view.activity.BannerWebActivity;
import com.veldatro.ibbaj.view.activity.OrderDetailActivity;
import com.veldatro.ibbaj.view.activity.OrderMessageRemindListActivity;
import com.veldatro.ibbaj.view.activity.RegisterServerActivity;
import com.veldatro.ibbaj.view.activity.SettingActivity;
import com.stx.xhb.androidx.XBanner;
import com.tamsiree.rxkit.RxLocationTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen fragment that binds its views with ButterKnife and gets banner data from
 * HomePresenter. It loads the order dashboard itself, and the inner HomeOrderAdapter shows the
 * returned orders.
 */
public class HomeFragment extends BaseMvpFragment<HomeContract.IHomeModel, HomeContract.HomePresenter> implements HomeContract.IHomeView {

    @BindView(R.id.homeStartServiceLayout)
    LinearLayout homeStartServiceLayout;
    @BindView(R.id.homeSRL)
    SmartRefreshLayout homeSRL;
    @BindView(R.id.homeBanner)
    XBanner homeBanner;
    @BindView(R.id.homeWaitServerNum)
    TextView homeWaitServerNum;
    @BindView(R.id.homeServeringNum)
    TextView homeServeringNum;
    @BindView(R.id.homeAfterSaleNum)
    TextView homeAfterSaleNum;
    @BindView(R.id.homeMyNoOrderLayout)
    LinearLayout homeMyNoOrderLayout;
    @BindView(R.id.homeMyOrderRlv)
    RecyclerView homeMyOrderRlv;
    @BindView(R.id.homeStartSetting)
    ImageView homeStartSetting;
    @BindView(R.id.homeStartJieDan)
    CheckBox homeStartJieDan;
    @BindView(R.id.homeStartOrderRemindListLayout)
    RelativeLayout homeStartOrderRemindListLayout;
    @BindView(R.id.homeStartOrderRemindList)
    ImageView homeStartOrderRemindList;
    @BindView(R.id.homeView)
    LinearLayout homeView;
    @BindView(R.id.homeOrderTilerStartAll)
    LinearLayout homeOrderTilerStartAll;
    @BindView(R.id.homeThisAddress)
    TextView homeThisAddress;
    @BindView(R.id.homeOrderRemindNum)
    TextView homeOrderRemindNum;
    @BindView(R.id.homeOrderTilerLayout)
    RelativeLayout homeOrderTilerLayout;
    @BindView(R.id.homeOrderNumCardView)
    CardView homeOrderNumCardView;

    /**
     * Filled in getHomeBanner in the same order as the banner data, so a click position indexes
     * both lists; stays null until the first banner response arrives.
     */
    private List<BannerClickBean> bannerBeanList;
    /**
     * Status filter for requestWaitServerOrder; it is cleared and refilled on each call so
     * repeated refreshes do not pile up values.
     */
    private List<Integer> statusList = new ArrayList<>();

    /**
     * Created once in initRlv; requestWaitServerOrder swaps its list and redraws it.
     */
    private HomeOrderAdapter homeOrderAdapter;
    /**
     * Last successful location fix, or null before one arrives; requestServiceServerStatus reads
     * its longitude and latitude.
     */
    private AMapLocation aMapLocations;

    @Override
    protected int bindLayout() {
        return R.layout.home_fragment;
    }

    @Override
    protected void initView() {
        // The status bar and padding are set first, then the listeners are attached and the list
        // gets an empty adapter, so this setup needs no server data.
        StatusBarUtils.darkMode(getActivity());
        StatusBarUtils.setPaddingSmart(getActivity(), homeView);
        initClick();
        initRlv();
    }

    private void initRlv(){
        // Starts empty so getItemCount returns 0 until the first order response replaces the list.
        JsonList jsonLis = new JsonList();
        homeMyOrderRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeOrderAdapter = new HomeOrderAdapter();
        homeOrderAdapter.setData(getActivity(), jsonLis);
        homeMyOrderRlv.setAdapter(homeOrderAdapter);
    }

    private void initClick(){
        //下拉刷新
        homeSRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The first pull-up turns load-more off; this screen loads no further pages, so
                // the footer does not come back.
                refreshLayout.setEnableLoadMore(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // When offline a toast is shown, the refresh ends and none of the requests below
                // are sent.
                if (!Utils.isNetwork()){
                    ToastUtils.showShort(ToastContent.NETWORK_ERROR);
                    refreshLayout.finishRefresh();
                    return;
                }
                // Every account gets the banner and location requests; only type 2 also reloads
                // the dashboard below.
                presenter.getHomeBanner();
                initLocation();
                // Refresh shows the homeStartOrderRemindList image, while onResume shows its
                // homeStartOrderRemindListLayout and hides homeStartSetting; change both paths
                // together.
                if (SPUtils.getInstance().getInt("type")==2){
                    homeStartServiceLayout.setVisibility(View.GONE);
                    homeOrderTilerLayout.setVisibility(View.VISIBLE);
                    homeOrderNumCardView.setVisibility(View.VISIBLE);
                    homeStartJieDan.setVisibility(View.VISIBLE);
                    homeStartOrderRemindList.setVisibility(View.VISIBLE);
                    requestWaitServerOrder();
                    // The first argument picks the TextView and the second is the server status
                    // filter: 1 fills homeWaitServerNum for status 6, 2 fills homeServeringNum for
                    // status 3, and 3 fills homeAfterSaleNum for status 7.
                    requestServerOrderStatusNum(1, 6);
                    requestServerOrderStatusNum(2, 3);
                    requestServerOrderStatusNum(3, 7);
                    // Reloads the server's serving state so the toggle matches it after a refresh.
                    initServiceActionOrStopServerHashMap();
                    requestOrderRemindNum();
                }

            }
        });
        //设置
        homeStartSetting.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                Intent toSetting = new Intent(getActivity(), SettingActivity.class);
                startActivity(toSetting);
            }
        });
        //开通或入驻
        homeStartServiceLayout.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                Intent toRegister = new Intent(getActivity(), RegisterServerActivity.class);
                startActivity(toRegister);
            }
        });
        //订单提醒列表
        homeStartOrderRemindList.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                Intent toRemindList = new Intent(getActivity(), OrderMessageRemindListActivity.class);
                startActivity(toRemindList);
            }
        });
        //开始接受服务或者需要休息
        homeStartJieDan.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Offline no request is sent, so the toggle is set back.
                if (!Utils.isNetwork()){
                    homeStartJieDan.setChecked(!homeStartJieDan.isChecked());
                    return;
                }
                // A CompoundButton flips its checked state before it calls the click listener, so
                // isChecked already holds the state the user wants.
                boolean checked = homeStartJieDan.isChecked();
                if (checked){//开始抢单
                    // The toggle is locked before the request so more taps cannot send overlapping
                    // updates; requestIsTakeOrder's response unlocks it.
                    homeStartJieDan.setClickable(false);
                    homeStartJieDan.setEnabled(false);
                    requestServiceServerStatus(checked);
                }else {//关闭服务
                    homeStartJieDan.setClickable(false);
                    homeStartJieDan.setEnabled(false);
                    requestServiceServerStatus(checked);
                }
            }
        });
        //服务中
        homeServeringNum.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {

            }
        });
        //售后
        homeAfterSaleNum.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {

            }
        });
        //点击轮播图
        homeBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                Intent toBannerWeb = new Intent(getActivity(), BannerWebActivity.class);
                // linkType 1 opens BannerWebActivity with the linkUrl extra, 2 only shows a toast,
                // and any other value does nothing.
                if (bannerBeanList.get(position).getLinkType() == 1) {//不是内部链接
                    toBannerWeb.putExtra("linkUrl", bannerBeanList.get(position).getLinkUrl());
                    startActivity(toBannerWeb);
                } else if (bannerBeanList.get(position).getLinkType() == 2) {//为内部链接
                    ToastUtils.showLong("内部banner功能无法跳转");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Only the banner is loaded here; the type-2 dashboard is loaded in onResume and on
        // refresh.
        if (!Utils.isNetwork()){
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
            return;
        }
        presenter.getHomeBanner();//请求banner
    }

    //初始化定位
    private void initLocation() {
        //初始化client
        if (mLocationClient == null) {
            // The client is made once and reused by later calls, which give it a new listener and
            // option set and start it again.
            mLocationClient = new AMapLocationClient(getActivity());
        }
        // Each call starts a one-shot request on the one client, and the fix arrives in
        // mLocationListener. This runs on every refresh and every type-2 resume.
        mLocationClient.setLocationListener(mLocationListener);
        // A new option object is built on each call; with single-shot mode, each startLocation
        // gives one callback.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mLocationOption.setOnceLocation(true);//单次定位
        mLocationOption.setNeedAddress(true);//定位信息附带地址
        //配置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //定位参数
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A fix is used only when GPS or system location is on; otherwise a long toast is
            // shown, and a null aMapLocation is ignored.
            if (RxLocationTool.isGpsEnabled(getActivity()) || RxLocationTool.isLocationEnabled(getActivity())) {//如果gps开启 或者 网络提供的位置 isLocationEnabled 是定位权限
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {//定位成功回调信息，可用
                        // Refresh also calls initLocation, so a successful fix can be the response
                        // that ends the pull-to-refresh.
                        if (homeSRL.isRefreshing()) {
                            homeSRL.finishRefresh();
                        }
                        homeThisAddress.setText(aMapLocation.getCity() + aMapLocation.getDistrict());
                        // Stored so a later tap on the toggle can send this position with the
                        // serving state.
                        aMapLocations = aMapLocation;
                    } else {//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        // A failed fix neither ends the refresh nor clears aMapLocations, so the
                        // previous fix is kept.
                        ToastUtils.showShort(ToastContent.PERMISSIONS_LOCATION);
                        LogUtils.a("高德地图定位错误, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    }
                }
            } else {
                ToastUtils.showLong(ToastContent.LOCATION_INFO);
            }
        }
    };

    @Override
    public BasePresenter initPresenter() {
        return new HomePresenter();
    }

    @Override
    public void failer(String msg) {
    }

    @Override
    public void getHomeBanner(BannerBean bannerBean) {
        List<BannerBean.DataBean> data = bannerBean.getData();
        // Built fresh for each response, so a shorter banner list leaves no stale entries to be
        // indexed by a click.
        bannerBeanList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            BannerClickBean bannerBeans = new BannerClickBean();
            bannerBeans.setImage(data.get(i).getImgUrl());
            bannerBeans.setLinkType(data.get(i).getLinkType());
            bannerBeans.setLinkUrl(data.get(i).getLinkUrl());
            bannerBeanList.add(bannerBeans);
        }
        // XBanner is given the DataBean list itself; loadBanner reads data.get(position) from this
        // same list through the closure.
        homeBanner.setBannerData(data);
        homeBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                RequestOptions requestOptions = new RequestOptions();
                // Glide rounds the corners with a 30 pixel radius; the same placeholder is shown
                // while loading and when loading fails.
                requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));
                requestOptions.placeholder(R.drawable.banner_placeholder);
                requestOptions.error(R.drawable.banner_placeholder);
                // The image URL is the image base chosen by Api.isRelase followed by the item's
                // getXBannerUrl path.
                Glide.with(getActivity()).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + data.get(position).getXBannerUrl()).apply(requestOptions).into((ImageView) view);
            }
        });
        if (homeSRL.isRefreshing()) {
            homeSRL.finishRefresh();
        }
    }

    //待抢单
    public void requestWaitServerOrder() {
        // The list is reused: cleared, then set to 3, 6, 8 for the server-side status filter.
        statusList.clear();
        statusList.add(3);
        statusList.add(6);
        statusList.add(8);
        Map<String, Object> params = new HashMap<>();
        // Only the first page of 10 orders is asked for; Gson writes queryPageBean and status into
        // one JSON body.
        params.put("currentPage", 1);
        params.put("pageSize", 10);
        JsonMap jsonMap = new JsonMap();
        jsonMap.set("queryPageBean", params);
        jsonMap.set("status", statusList);
        String s = new Gson().toJson(jsonMap);
        // The host depends on Api.isRelase and Api.isOrderRelaseOrLocal, the same choice used by
        // the count and badge requests.
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : (Api.isOrderRelaseOrLocal?Api.BASE_TIANYIYUN_URL:Api.CAOWEI_SERVICE_URL)) + "appletsOrder/service/findOrderByStatus")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .setJsonParameter(s)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // The refresh ends whether this request succeeds or fails.
                        if (homeSRL.isRefreshing()) {
                            homeSRL.finishRefresh();
                        }
                        if (error == null) {
                            JsonMap responseJsonMap = JsonMap.parse(response);
                            JsonList data = responseJsonMap.getList("data");
                            if (responseJsonMap.getBoolean("flag")) {
                                // A true flag with an empty data list shows homeMyNoOrderLayout; a
                                // non-empty list replaces the adapter's rows and redraws all of
                                // them.
                                if (data.size()>0){
                                    homeMyNoOrderLayout.setVisibility(View.GONE);
                                    homeMyOrderRlv.setVisibility(View.VISIBLE);
                                    homeOrderAdapter.setData(getActivity(), data);
                                    homeOrderAdapter.notifyDataSetChanged();
                                }else {
                                    homeMyNoOrderLayout.setVisibility(View.VISIBLE);
                                    homeMyOrderRlv.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                }).doPost();
    }

    //开始服务或者休息
    public void requestServiceServerStatus(boolean serviceStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getInstance().getString("uid"));
        // The server gets serviceStatus 1 when the toggle is now checked and 0 when unchecked.
        if (serviceStatus == true) {
            params.put("serviceStatus", 1);
        } else {
            params.put("serviceStatus", 0);
        }
        // Longitude and latitude are sent only once a fix has arrived; a tap before any fix sends
        // just uid and serviceStatus.
        if (aMapLocations != null) {
            params.put("lon", aMapLocations.getLongitude());
            params.put("lat", aMapLocations.getLatitude());
        }
        // The Gson JSON goes through AESOperator.encrypt, its bytes through Base64Utils.encode,
        // and the result becomes the request path segment. If any step throws, only the stack
        // trace is printed and no request is sent.
        String s = new Gson().toJson(params);
        try {
            //加密前JSON传入
            String encryptStart = AESOperator.getInstance().encrypt(s);
            //加密成功后进行Base64转码
            String start = Base64Utils.encode(encryptStart.getBytes());
            requestIsTakeOrder(start, serviceStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestIsTakeOrder(String start, boolean serviceStatus) {
        // This sets a static field in the library, so the 15 also applies to every request built
        // after it, not just this one.
        BaseOkHttp.TIME_OUT_DURATION = 15;
        // The encoded payload is the last path segment; the request has no body.
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : (Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL)) + "customerUser/serviceProvider/updateServiceStatus/" + start)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // Every outcome enables homeStartJieDan again, releasing the lock set in
                        // the click listener; a refusal or an error also sets it back.
                        if (error == null) {
                            JsonMap jsonMap = JsonMap.parse(response);
                            if (jsonMap.getBoolean("flag")) {
                                homeStartJieDan.setEnabled(true);
                                homeStartJieDan.setClickable(true);
                                // On success the toggle keeps the state the user chose, and the
                                // toast names which state was accepted.
                                if (serviceStatus == true) {
                                    ToastUtils.showShort(ToastContent.START_SERVER_CEHCK);
                                } else {
                                    ToastUtils.showShort(ToastContent.DOWN_SERVER_CEHCK);
                                }
                            } else {
                                homeStartJieDan.setEnabled(true);
                                homeStartJieDan.setClickable(true);
                                // The negation restores the state from before the tap: a tap that
                                // turned it on and was refused leaves it unchecked.
                                homeStartJieDan.setChecked(!serviceStatus);
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            homeStartJieDan.setEnabled(true);
                            homeStartJieDan.setClickable(true);
                            homeStartJieDan.setChecked(!serviceStatus);
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                }).doPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.isNetwork()){
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
            return;
        }
        if (SPUtils.getInstance().getInt("type")==2){
            homeStartSetting.setVisibility(View.GONE);
            homeStartServiceLayout.setVisibility(View.GONE);
            homeOrderTilerLayout.setVisibility(View.VISIBLE);
            homeOrderNumCardView.setVisibility(View.VISIBLE);
            homeStartJieDan.setVisibility(View.VISIBLE);
            homeStartOrderRemindListLayout.setVisibility(View.VISIBLE);
            initLocation();
            initServiceActionOrStopServerHashMap();
            requestWaitServerOrder();
            requestServerOrderStatusNum(1, 6);
            requestServerOrderStatusNum(2, 3);
            requestServerOrderStatusNum(3, 7);
            requestOrderRemindNum();
        }
    }

    /**
     * Fetches the reminder count for the badge on the reminder list icon.
     */
    private void requestOrderRemindNum(){
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : (Api.isOrderRelaseOrLocal?Api.BASE_TIANYIYUN_URL:Api.CAOWEI_SERVICE_URL)) + "appletsOrder/service/queryDistributionOrderNum")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (homeSRL.isRefreshing()){
                            homeSRL.finishRefresh();
                        }
                        if (error==null){
                            JsonMap jsonMap = JsonMap.parse(response);
                            if (jsonMap.getBoolean("flag")){
                                // Example: data 150 is set as "150" and then replaced by "99+";
                                // data 99 shows "99"; data 0 or less hides the badge.
                                if (jsonMap.getInt("data")>0){
                                    homeOrderRemindNum.setVisibility(View.VISIBLE);
                                    homeOrderRemindNum.setText(String.valueOf(jsonMap.getInt("data")));
                                    if (jsonMap.getInt("data")>99){
                                        homeOrderRemindNum.setText("99+");
                                    }
                                }else {
                                    homeOrderRemindNum.setVisibility(View.GONE);
                                }
                            }else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        }else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                }).doPost();
    }

    /**
     * The body holds only the stored uid and goes through the same encrypt-then-Base64 steps as
     * requestServiceServerStatus before the path request.
     */
    private void initServiceActionOrStopServerHashMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.getInstance().getString("uid"));
        String s = new Gson().toJson(params);
        try {
            //加密前JSON传入
            String encryptStart = AESOperator.getInstance().encrypt(s);
            //加密成功后进行Base64转码
            String start = Base64Utils.encode(encryptStart.getBytes());
            requestServiceIsActionOrStopServer(start);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取得此商户是开始服务或者休息
    public void requestServiceIsActionOrStopServer(String start) {
        // The same static timeout is set again here because this request can run without a prior
        // toggle request.
        BaseOkHttp.TIME_OUT_DURATION = 15;
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : (Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL)) + "customerUser/serviceProvider/findServiceStatus/" + start)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap jsonMap = JsonMap.parse(response);
                            if (jsonMap.getBoolean("flag")) {
                                JsonList data = jsonMap.getList("data");
                                // The toggle is checked when the first element of data is a
                                // non-empty map and unchecked otherwise; this response does not
                                // end the refresh.
                                if (!data.getJsonMap(0).isEmpty()) {
                                    homeStartJieDan.setChecked(true);
                                } else {
                                    homeStartJieDan.setChecked(false);
                                }
                            } else {
                                // A false flag or an error makes the toggle enabled and clickable
                                // again; the success branch only sets its checked state.
                                homeStartJieDan.setEnabled(true);
                                homeStartJieDan.setClickable(true);
                            }
                        } else {
                            homeStartJieDan.setEnabled(true);
                            homeStartJieDan.setClickable(true);
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                }).doPost();
    }

    public void requestServerOrderStatusNum(int type, int status) {
        // The status filter is sent as a form parameter, unlike the JSON body of
        // requestWaitServerOrder.
        HttpRequest.build(getActivity(), (Api.isRelase ? Api.BASE_URL : (Api.isOrderRelaseOrLocal?Api.BASE_TIANYIYUN_URL:Api.CAOWEI_SERVICE_URL)) + "appletsOrder/service/getOrderNumByStatus")
                .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addParameter("status", status)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (homeSRL.isRefreshing()){
                            homeSRL.finishRefresh();
                        }
                        if (error == null) {
                            JsonMap jsonMap = JsonMap.parse(response);
                            if (jsonMap.getBoolean("flag")) {
                                // Any type other than 1, 2 or 3 updates nothing; the count is
                                // shown as the server's string value.
                                if (type == 1) {
                                    homeWaitServerNum.setText("" + jsonMap.getString("data"));
                                } else if (type == 2) {
                                    homeServeringNum.setText("" + jsonMap.getString("data"));
                                } else if (type == 3) {
                                    homeAfterSaleNum.setText("" + jsonMap.getString("data"));
                                }
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                }).doPost();
    }

    /**
     * Shows one row per order JsonMap; the list it shows is replaced through setData, not changed
     * in place.
     */
    public class HomeOrderAdapter extends RecyclerView.Adapter<HomeOrderAdapter.Holder> {

        private Context context;
        private JsonList result;

        /**
         * Only the references are stored; the caller must call notifyDataSetChanged afterwards, as
         * requestWaitServerOrder does.
         */
        public void setData(FragmentActivity context, JsonList result) {
            this.context = context;
            this.result = result;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.home_order_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            // Each row reads its fields by key from the JsonMap at its position.
            JsonMap jsonMap = result.getJsonMap(position);
            String orderCode = jsonMap.getString("code");
            String publisherNickname = jsonMap.getString("publisherNickname");
            String content = jsonMap.getString("content");
            String title = jsonMap.getString("title");
            double advancePayment = jsonMap.getDouble("advancePayment");
            double express = jsonMap.getDouble("express");
            String status = jsonMap.getString("status");
            String image = jsonMap.getString("image");
            String createTime = jsonMap.getString("createTime");
            if (!TextUtils.isEmpty(image)) {
                // The image field is a comma-separated list and only its first entry is loaded; an
                // empty field skips loading.
                List<String> strings = Arrays.asList(image.split(","));
                if (strings != null) {
                    if (strings.size() > 0) {
                        Glide.with(context).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + strings.get(0)).into(holder.orderIcon);
                    }
                }
            }
            holder.orderCode.setText(orderCode);
            holder.orderUserName.setText(publisherNickname);
            holder.orderContent.setText(content);
            holder.orderSkill.setText(title);
            holder.orderTime.setText(Utils.initTime(createTime));
            // The default price is advancePayment plus express, each passed through
            // Utils.efficacyPriceDouble; some statuses below overwrite it.
            holder.orderPrice.setText(String.valueOf(Utils.efficacyPriceDouble(String.valueOf(advancePayment))+Utils.efficacyPriceDouble(String.valueOf(express))));
            // Statuses "4", "7" and "8" replace the price with finalMaintenance plus express,
            // while "3" and "6" keep the default; any other value sets no status icon.
            if (!TextUtils.isEmpty(status)&&status!=null){
                if (status.equals("3")){
                    holder.orderStatus.setImageResource(R.drawable.order_status_servering_icon);
                }else if (status.equals("4")){
                    double price = jsonMap.getDouble("finalMaintenance");
                    double finalMoney = Utils.efficacyPriceDouble(String.valueOf(price))+Utils.efficacyPriceDouble(String.valueOf(express));
                    holder.orderPrice.setText(""+finalMoney);
                    holder.orderStatus.setImageResource(R.drawable.order_status_success_icon);
                }else if (status.equals("6")){
                    holder.orderStatus.setImageResource(R.drawable.order_status_wait_server_icon);
                }else if (status.equals("7")){
                    double price = jsonMap.getDouble("finalMaintenance");
                    double finalMoney = Utils.efficacyPriceDouble(String.valueOf(price))+Utils.efficacyPriceDouble(String.valueOf(express));
                    holder.orderPrice.setText(""+finalMoney);
                    holder.orderStatus.setImageResource(R.drawable.order_status_shouhou_icon);
                }else if (status.equals("8")){
                    double price = jsonMap.getDouble("finalMaintenance");
                    double finalMoney = Utils.efficacyPriceDouble(String.valueOf(price))+Utils.efficacyPriceDouble(String.valueOf(express));
                    holder.orderPrice.setText(""+finalMoney);
                    holder.orderStatus.setImageResource(R.drawable.order_status_wait_strike_icon);
                }
            }
            holder.homeOrderLayout.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    // The whole row JsonMap is serialized with Gson and passed as the
                    // "orderDetail" extra, so OrderDetailActivity gets every field the list had.
                    String s = new Gson().toJson(jsonMap);
                    Intent toOrderDetail = new Intent(context, OrderDetailActivity.class);
                    toOrderDetail.putExtra("orderDetail",s);
                    context.startActivity(toOrderDetail);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns the row count, which is 0 for the empty list set in initRlv.
            return result.size() > 0 ? result.size() : 0;
        }


        /**
         * The row's views are looked up by id once, when the holder is created, and reused on
         * every bind.
         */
        public class Holder extends RecyclerView.ViewHolder {

            private final TextView orderCode;
            private final TextView orderUserName;
            private final TextView orderTime;
            private final ImageView orderIcon;
            private final TextView orderContent;
            private final TextView orderSkill;
            private final TextView orderPrice;
            private final ImageView orderStatus;
            private final LinearLayout homeOrderLayout;

            public Holder(@NonNull View itemView) {
                super(itemView);
                orderCode = itemView.findViewById(R.id.orderCode);
                orderUserName = itemView.findViewById(R.id.orderUserName);
                orderTime = itemView.findViewById(R.id.orderTime);
                orderIcon = itemView.findViewById(R.id.orderIcon);
                orderContent = itemView.findViewById(R.id.orderContent);
                orderSkill = itemView.findViewById(R.id.orderSkill);
                orderPrice = itemView.findViewById(R.id.orderPrice);
                orderStatus = itemView.findViewById(R.id.orderStatus);
                homeOrderLayout = itemView.findViewById(R.id.homeOrderLayout);
            }
        }
    }


}
