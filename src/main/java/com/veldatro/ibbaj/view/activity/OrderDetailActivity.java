/*
 * Shows one service order, passed in as a JSON string extra, and lets the worker act on it
 * according to its status. Each onResume reads the "orderDetail" extra, parses it into the shared
 * jsonMap and hands it to initResultView. That method fills the common fields, then a branch on
 * "status" reveals the sections, map and bottom buttons for that state. The click handlers read
 * the same jsonMap and orderDetail fields, so they depend on onResume having parsed a non-empty
 * extra first. Taking an order posts to the server, while the start, success and stop buttons pass
 * orderDetail on as "orderInfo" to other activities.
 */
package com.veldatro.ibbaj.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.activitymanger.FinishActivityManager;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.loadimage.GlideEngine;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.tamsiree.rxkit.RxDeviceTool;
import com.tamsiree.rxkit.view.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity whose lifecycle methods also drive the embedded MapView. onCreate binds the views and
 * obtains aMap, onResume parses the order and renders it, and onPause, onSaveInstanceState and
 * onDestroy forward the same events to the map.
 */
public class OrderDetailActivity extends AppCompatActivity {

    /**
     * The title bar's left button finishes the activity; the root layout below is passed to
     * Utils.immersiveStatusBar in onCreate.
     */
    @BindView(R.id.orderDetailTitleBar)
    TitleBar orderDetailTitleBar;
    @BindView(R.id.orderDetailView)
    RelativeLayout orderDetailView;


    /**
     * Header fields filled for every status: label, publisher name, phone, call link and address.
     * The call link is hidden for status -1 and status 4, and the route link opens external
     * navigation.
     */
    @BindView(R.id.orderDetailStatus)
    TextView orderDetailStatus;
    @BindView(R.id.orderDetailName)
    TextView orderDetailName;
    @BindView(R.id.orderDetailPhone)
    TextView orderDetailPhone;
    @BindView(R.id.orderDetailCallPhone)
    TextView orderDetailCallPhone;
    @BindView(R.id.orderDetailAddress)
    TextView orderDetailAddress;
    @BindView(R.id.startMapRoute)
    TextView startMapRoute;
    /**
     * Four-column grid of order images, fed by ImageAdapter only when the "image" field resolves
     * to a non-empty list.
     */
    @BindView(R.id.orderDetailIconRlv)
    RecyclerView orderDetailIconRlv;
    @BindView(R.id.orderDetailContent)
    TextView orderDetailContent;

    /**
     * Map card. Only initWaitServerShow (status 6) makes it visible, although initGaodeLocation
     * also positions the map for status -1.
     */
    @BindView(R.id.orderDetailMapCardView)
    CardView orderDetailMapCardView;
    @BindView(R.id.orderDetailMap)
    MapView orderDetailMap;
    @BindView(R.id.orderDetailTitle)
    TextView orderDetailTitle;
    /**
     * These service and price rows stay in their layout state until a status branch turns them on:
     * content and count for statuses 3, 4 and 8, deal price and amount due for 4 and 8, final
     * price for 4 only.
     */
    @BindView(R.id.orderDetailServerContentLayout)
    RelativeLayout orderDetailServerContentLayout;
    @BindView(R.id.orderDetailServerContent)
    TextView orderDetailServerContent;
    @BindView(R.id.orderDetailServerNumLayout)
    RelativeLayout orderDetailServerNumLayout;
    @BindView(R.id.orderDetailServerContentNum)
    TextView orderDetailServerContentNum;
    @BindView(R.id.orderDetailServerContentNumUnit)
    TextView orderDetailServerContentNumUnit;
    @BindView(R.id.orderDetailPriceLayout)
    RelativeLayout orderDetailPriceLayout;
    @BindView(R.id.orderDetailPrice)
    TextView orderDetailPrice;
    @BindView(R.id.orderDetailCopeWithPriceLayout)
    RelativeLayout orderDetailCopeWithPriceLayout;
    @BindView(R.id.orderDetailCopeWithPrice)
    TextView orderDetailCopeWithPrice;
    @BindView(R.id.orderDetailRushFeePriceLayout)
    RelativeLayout orderDetailRushFeePriceLayout;
    @BindView(R.id.orderDetailRushFeePrice)
    TextView orderDetailRushFeePrice;
    @BindView(R.id.orderDetailReservationPrice)
    TextView orderDetailReservationPrice;
    @BindView(R.id.orderDetailFinalPriceLayout)
    RelativeLayout orderDetailFinalPriceLayout;
    @BindView(R.id.orderDetailFinalPrice)
    TextView orderDetailFinalPrice;

    /**
     * Card holding the agreement hint, whose two clickable spans are built in initResultView; it
     * is shown for statuses 3 and 6.
     */
    @BindView(R.id.orderDetailHintCardView)
    CardView orderDetailHintCardView;
    @BindView(R.id.orderDetailHintThree)
    TextView orderDetailHintThree;



    /**
     * After-sale text and card; the card is made visible only for status 7.
     */
    @BindView(R.id.orderDetailAfterSaleContent)
    TextView orderDetailAfterSaleContent;
    @BindView(R.id.orderDetailAfterSaleContentCardView)
    CardView orderDetailAfterSaleContentCardView;
    /**
     * Order code, creation time, expected time and remarks, filled for every status from the same
     * jsonMap.
     */
    @BindView(R.id.orderDetailCode)
    TextView orderDetailCode;
    @BindView(R.id.orderDetailTime)
    TextView orderDetailTime;
    @BindView(R.id.orderDetailExpectationsTime)
    TextView orderDetailExpectationsTime;
    @BindView(R.id.orderDetailRemarks)
    TextView orderDetailRemarks;

    /**
     * Scroll view that gets a bottom padding of 174 pixels in each branch that also shows one of
     * the bottom button bars below.
     */
    @BindView(R.id.orderDetailScrollView)
    ScrollView orderDetailScrollView;
    /**
     * Bottom bar with the take-order button, shown only for status -1.
     */
    @BindView(R.id.orderDetailBottomWaitTakeOrderLayout)
    RelativeLayout orderDetailBottomWaitTakeOrderLayout;
    @BindView(R.id.orderDetailTakeOrderBtn)
    ImageView orderDetailTakeOrderBtn;

    /**
     * Bottom bar with the start-service button, shown only for status 6.
     */
    @BindView(R.id.orderDetailBottomWaitServerLayout)
    RelativeLayout orderDetailBottomWaitServerLayout;
    @BindView(R.id.orderDetailStartServerBtn)
    ImageView orderDetailStartServerBtn;

    /**
     * Bottom bar for status 3, with the success and stop buttons, each of which opens its own
     * activity with the order JSON.
     */
    @BindView(R.id.orderDetailBottomServeringLayout)
    RelativeLayout orderDetailBottomServeringLayout;
    @BindView(R.id.orderDetailServerSuccessBtn)
    ImageView orderDetailServerSuccessBtn;
    @BindView(R.id.orderDetailStopServerBtn)
    ImageView orderDetailStopServerBtn;


    //获取布局文件view
    private Unbinder bind;

    //传值对象
    private String orderDetail;

    //解析数据
    private JsonMap jsonMap;

    //地图对象
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Obtained from aMap in setLocation, where it turns off the zoom buttons and the my-location
     * button.
     */
    private UiSettings uiSettings;

    /**
     * Sets up views, click handlers and the map, but shows no order data; the data is rendered in
     * onResume, which the platform calls after onCreate.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        FinishActivityManager.getManager().addActivity(this);
        //获取布局文件view
        bind = ButterKnife.bind(this);

        Utils.immersiveStatusBar(this,orderDetailView);

        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        orderDetailMap.onCreate(savedInstanceState);
        // MapView.onCreate above must run before getMap. On a fresh onCreate aMap is always null,
        // so this check only keeps an instance that already exists.
        if (aMap == null) {
            aMap = orderDetailMap.getMap();//获取amap实例
        }
        // Handlers only read jsonMap when clicked, so they can be attached before onResume has
        // parsed anything.
        initClick();

        initScollAndGaode();
    }

    /**
     * Wires every clickable view on the page. The three service buttons pass the raw orderDetail
     * string unchanged, so the next screen receives exactly the JSON this page got.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initClick() {
        //初始化防抖动空间点击事件
        orderDetailTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                //退出
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        //点击开始服务
        orderDetailStartServerBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                //点击开始服务，并传值orderDetail
                Intent intent = new Intent(OrderDetailActivity.this,StartServerActivity.class);
                // Key "orderInfo" differs from the "orderDetail" key this activity reads, so the
                // receiver must look up "orderInfo".
                intent.putExtra("orderInfo",orderDetail);
                startActivity(intent);
            }
        });
        //服务成功
        orderDetailServerSuccessBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                Intent intent = new Intent(OrderDetailActivity.this,ServerSuccessActivity.class);
                intent.putExtra("orderInfo",orderDetail);
                startActivity(intent);
            }
        });
        //停止服务
        orderDetailStopServerBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                //跳转到停止服务界面
                Intent intent = new Intent(OrderDetailActivity.this,StopServerActivity.class);
                intent.putExtra("orderInfo",orderDetail);
                startActivity(intent);
            }
        });
        //拨打电话
        orderDetailCallPhone.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {

                // A false Utils.isNetwork() ends the click here, before any permission check or
                // call.
                if (!Utils.isNetwork()){
                    return;
                }

                //判断权限
                if (XXPermissions.hasPermission(OrderDetailActivity.this, Manifest.permission.CALL_PHONE)) {
                    RxDeviceTool.callPhone(OrderDetailActivity.this,jsonMap.getString("phone"));
                }else {
                    XXPermissions.with(OrderDetailActivity.this)
                            .permission(Manifest.permission.CALL_PHONE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    //权限通过了
                                    RxDeviceTool.callPhone(OrderDetailActivity.this,jsonMap.getString("phone"));
                                }

                                //权限没有获取到
                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // On denial a warning shows for 1000 ms and the app's system
                                    // settings page is opened so the permission can be granted by
                                    // hand.
                                    RxToast.warning("您需要手动打开电话权限",1000,true);
                                    XXPermissions.startApplicationDetails(OrderDetailActivity.this);
                                }
                            });
                }
            }
        });
        //地图导航
        startMapRoute.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                //会弹出一个对话框，确定是否需要去高德地图
                MessageDialog.build(OrderDetailActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTitle("跳转提醒")
                        .setMessage("即将跳转到高德地图为您导航")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                //点击了确定
                                //jsonMap里面获取目标位置的经度和纬度
                                Utils.aMapRoute(OrderDetailActivity.this,"","",jsonMap.getString("lat"),jsonMap.getString("lon"));
                                baseDialog.doDismiss();
                                return true;
                            }
                        })
                        .show();
            }
        });
        //点击接单
        orderDetailTakeOrderBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {

                // Same network gate as the call link: without a connection the confirmation dialog
                // is never shown.
                if (!Utils.isNetwork()){
                    return;
                }


                MessageDialog.build(OrderDetailActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTitle("接单提醒")
                        .setMessage("您是否同意接单?")
                        .setOkButton("确定")
                        .setCancelButton("取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {


                                // The request runs asynchronously, so this handler returns before
                                // the server answers; finishing the page is left to the response
                                // listener.
                                requestTakeOrder();

                                return false;
                            }
                        })
                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {

                                baseDialog.doDismiss();

                                return false;
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Posts the order's "version" and "code" as a JSON object, with the stored "token" preference
     * sent as the Authorization header. On success the activity finishes; on any failure it stays
     * open.
     */
    private void requestTakeOrder() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("version",jsonMap.getString("version"));
        paramsMap.put("code",jsonMap.getString("code"));
       String jsonParameter = new Gson().toJson(paramsMap);


        // The base URL is chosen by two flags: Api.isRelase gives BASE_URL, otherwise
        // Api.isOrderRelaseOrLocal picks one of the other two bases, and the receive path is
        // appended.
        String url = (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal?Api.BASE_TIANYIYUN_URL:Api.CAOWEI_SERVICE_URL)+"appletsOrder/service/receivePublicOrder";

        HttpRequest.build(this, url)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type",Api.JSON_CONTENT_TYPE)
                .setJsonParameter(jsonParameter)
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {

                        // A transport error and a response whose "flag" is false both end in the
                        // same server-error toast. Only "flag" true shows the success toast and
                        // closes the page.
                        if (error == null) {
                            JsonMap responseJsonMap = JsonMap.parse(response);
                            if (responseJsonMap.getBoolean("flag")){
                                ToastUtils.showShort(ToastContent.TAKE_ORDER_SUCCESS);
                                finish();
                            }else {
                               /*不成功---->提示服务器异常*/
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {//失败
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }


                    }
                })
                .doPost();

    }


    /**
     * Rebuilds the page from the intent on every resume, including returns from the start, success
     * and stop screens. The extra read here does not change between those resumes, so the same
     * data is drawn again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //去获取传值对象
        orderDetail = getIntent().getStringExtra("orderDetail");
        //解析数据
         jsonMap = new Gson().fromJson(orderDetail,new TypeToken<JsonMap>() {}.getType());

        // The whole page is filled only when Utils.isNotEmpty(orderDetail) returns true. That includes
        // orderDetailMap.onResume(), which lives inside initResultView. The map view is therefore
        // resumed only on this path, while onPause is forwarded every time.
        if (Utils.isNotEmpty(orderDetail)){
            //初始化结果页面
            initResultView(jsonMap);
        }

    }

    /**
     * Fills the common fields first, then branches on the integer "status". Any status other than
     * -1, 3, 4, 6, 7 and 8 gets only the common part, and the status label keeps its layout text.
     */
    private void initResultView(JsonMap jsonMap) {
        //状态 int
        int status = jsonMap.getInt("status");

        //地址   省  市  区县  具体位置
        String province = jsonMap.getString("province");
        String city = jsonMap.getString("city");
        String district = jsonMap.getString("district");
        String address = jsonMap.getString("address");
        // The four parts are joined with no separator; for example province "A", city "B",
        // district "C" and address "D" give "ABCD".
        String detailsAddress = province+city+district+address;

        /*通用部分*/
        // 名字
        orderDetailName.setText(jsonMap.getString("publisherNickname"));
        //电话
        orderDetailPhone.setText(jsonMap.getString("phone"));
        //详细地址
        orderDetailAddress.setText(detailsAddress);
        //图片
        ImageAdapter adapter = new ImageAdapter();
        //设置布局
        orderDetailIconRlv.setLayoutManager(new GridLayoutManager(this,4));
        // A new adapter is created on each call, so an image list that resolves again on a later
        // resume replaces the earlier adapter.
        List<String> list;

        // Utils.resolutionString turns the image field into a list. The adapter is attached only
        // when that list is non-null and non-empty, which is why getItemCount can use it without a
        // null check.
        if (Utils.isNotEmpty(jsonMap.getString("image"))){
            list = Utils.resolutionString(jsonMap.getString("image"));

            //在这里判空
            if (list != null && list.size()>0){
                //设置适配器
                adapter.setImage(this,list);
                //更新适配器
                adapter.notifyDataSetChanged();
                //设置适配器
                orderDetailIconRlv.setAdapter(adapter);
            }
        }
        //描述内容
        orderDetailContent.setText(jsonMap.getString("content"));
        //描述标题
        orderDetailTitle.setText(jsonMap.getString("title"));

        //定金  advancePayment
        orderDetailReservationPrice.setText(""+jsonMap.getDouble("advancePayment"));
        //加急费

        //超过0就显示了
        if (Utils.efficacyPriceDouble(jsonMap.getString("express")) > 0){

            // Reached only when the express fee, as parsed by Utils.efficacyPriceDouble, is above
            // zero; otherwise the rush-fee row keeps its layout visibility and text.
            orderDetailRushFeePriceLayout.setVisibility(View.VISIBLE);
            orderDetailRushFeePrice.setText(jsonMap.getString("express"));
        }




        //订单号     code
        orderDetailCode.setText(jsonMap.getString("code"));
        //下单时间    createTime
        orderDetailTime.setText(Utils.initTime(jsonMap.getString("createTime")));


        //期望时间     expectTime
        orderDetailExpectationsTime.setText(Utils.initTime(jsonMap.getString("expectTime")));
        //备注   remarks
        if (Utils.isNotEmpty(jsonMap.getString("remarks"))){
            // Non-empty remarks are shown as given; a missing or empty value shows the fixed
            // no-remarks text instead.
            orderDetailRemarks.setText(jsonMap.getString("remarks"));
        }else {
            orderDetailRemarks.setText("当前订单没有备注");
        }

        /*高德地图*/
        orderDetailMap.onResume();



        /*售后详情*/
        orderDetailAfterSaleContent.setText("售后详情");



        /*超链接*/
        SpannableString agreementHint = new SpannableString("3.请务必遵守本平台《用户协议》和《隐私协议》，如您不甚违反可能需要承担法律后果");
        // Opens AgreementActivity with "agreement" set to 1. updateDrawState draws the span in
        // #ED6C1D with no underline, and the privacy span below does the same with value 2.
        ClickableSpan userAgreementSpan = new ClickableSpan() { //重写clickablespan并且将自己的属性传入
            @Override
            public void onClick(@NonNull View widget) {
                //点击事件
                Intent intent = new Intent(OrderDetailActivity.this, AgreementActivity.class);
                intent.putExtra("agreement",1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //设置clable标签字体颜色
                ds.setColor(Color.parseColor("#ED6C1D"));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //点击事件
                Intent intent = new Intent(OrderDetailActivity.this, AgreementActivity.class);
                intent.putExtra("agreement",2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ED6C1D"));
                ds.setUnderlineText(false);
            }
        };
        // In the hint, index 10 is the opening bracket of the first title and 16 is just past its
        // closing bracket, so this span covers six characters; 17 to 23 covers the second title
        // the same way. Any edit to the hint text shifts these indices.
        agreementHint.setSpan(userAgreementSpan, 10,16, Spannable.SPAN_INCLUSIVE_INCLUSIVE); //span为需要点击的位置
        agreementHint.setSpan(privacyAgreementSpan,17,23, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // A transparent highlight stops the tapped span from showing a coloured background when
        // LinkMovementMethod handles the press.
        orderDetailHintThree.setHighlightColor(getResources().getColor(android.R.color.transparent));  //点击变色去除
        orderDetailHintThree.setText(agreementHint);
        // Without this movement method the spans are drawn, but taps never reach their onClick.
        orderDetailHintThree.setMovementMethod(LinkMovementMethod.getInstance()); //使链接可点击




        // Status -1 positions the map, but this branch does not reveal the map card. It hides the
        // call link and shows the take-order bar.
        if (status == -1){
            /*待接单状态*/
            //设置状态
            orderDetailStatus.setText("待接单");
            //隐藏拨打电话
            orderDetailCallPhone.setVisibility(View.GONE);

            //地图定位
            initGaodeLocation(jsonMap);



            //底部接单按钮
            orderDetailBottomWaitTakeOrderLayout.setVisibility(View.VISIBLE);

            //设置整体的布局放置高度
            orderDetailScrollView.setPadding(0,0,0,174);
        }else if (status == 3){
            /*服务中状态*/
            orderDetailStatus.setText("服务中");

            //初始化一些参数值
            initServerIngShow(jsonMap);

        }else if (status == 4){
            /*已完成*/
            orderDetailStatus.setText("已完成");

            // Completed orders get a masked phone number, a hidden call link and the full price
            // breakdown.
            initSuccessShow(jsonMap);

        }else if (status == 6){
            /*待服务*/
            orderDetailStatus.setText("待服务");
            // Status 6 positions the map first, then initWaitServerShow reveals the map card, the
            // hint card and the start-service bar.
            initGaodeLocation(jsonMap);

            initWaitServerShow(jsonMap);
        }else if (status == 7){


            /*售后单*/
            orderDetailStatus.setText("售后单");
            //售后详情
            orderDetailAfterSaleContentCardView.setVisibility(View.VISIBLE);
        }else if (status == 8){
            /*待结算*/
            orderDetailStatus.setText("待结算");
            // Status 8 shows the service rows, the deal price and the amount still due.
            initWaitStrikeShow(jsonMap);
        }
    }

    /**
     * 待服务
     * @param jsonMap
     */
    private void initWaitServerShow(JsonMap jsonMap) {

       /*  显示地图*/
        orderDetailMapCardView.setVisibility(View.VISIBLE);
        /*超链接*/
        orderDetailHintCardView.setVisibility(View.VISIBLE);

        /*显示底部开始服务按钮*/
        orderDetailBottomWaitServerLayout.setVisibility(View.VISIBLE);
        //设置整体的布局放置高度
        orderDetailScrollView.setPadding(0,0,0,174);
    }

    /**
     * 已完成待结算
     * @param jsonMap
     */
    private void initWaitStrikeShow(JsonMap jsonMap) {

        // Used for status 8: shows the service content and count, the deal price from
        // "finalMaintenance" and the amount due after the deposit.
        orderDetailServerContentLayout.setVisibility(View.VISIBLE);
        orderDetailServerNumLayout.setVisibility(View.VISIBLE);

        String workAppletsName = jsonMap.getString("workAppletsName"); //服务内容
        int number = jsonMap.getInt("number");  // 数量
        orderDetailServerContent.setText(workAppletsName);  //服务内容名称
        orderDetailServerContentNum.setText(String.valueOf(number));  //服务内容数值
        // The unit is the last character of workAppletsName; a five-character name gives
        // substring(4). The name must be non-empty, because substring(-1) on an empty string
        // throws.
        orderDetailServerContentNumUnit.setText(workAppletsName.substring(workAppletsName.length()-1)); //服务内容的单位，使用截取字符串的方法求得

        orderDetailPriceLayout.setVisibility(View.VISIBLE);
        orderDetailCopeWithPriceLayout.setVisibility(View.VISIBLE);

        double finalMaintenance = jsonMap.getDouble("finalMaintenance"); //成交价格
        double advancePayment = jsonMap.getDouble("advancePayment"); //定金
        double express = jsonMap.getDouble("express"); //加急费
        double finalPrice = jsonMap.getDouble("finalPrice");  //最终价格


        // Each value is turned into a string and parsed back through Utils.efficacyPriceDouble;
        // for example 200.0 becomes "200.0" before parsing.
        double finalMaintenanceDouble = Utils.efficacyPriceDouble(String.valueOf(finalMaintenance));
        double advancePaymentDouble = Utils.efficacyPriceDouble(String.valueOf(advancePayment));
        double expressPriceDouble = Utils.efficacyPriceDouble(String.valueOf(express));




        //成交价格
        orderDetailPrice.setText(Utils.efficacyPriceString(String.valueOf(finalMaintenanceDouble)));
        //待结算价格
        double waitStrikePrice = finalMaintenanceDouble - advancePaymentDouble;
        // The amount due is the deal price minus the deposit, for example 200 - 50 = 150,
        // formatted by Utils.efficacyPriceString.
        orderDetailCopeWithPrice.setText(Utils.efficacyPriceString(waitStrikePrice));


    }

    /**
     * 完成页面得 展示图
     * @param jsonMap
     */
    private void initSuccessShow(JsonMap jsonMap) {

        //直接拦截成星号，然后把隐藏电话布局关闭了
        orderDetailPhone.setText(Utils.getStarMobile(jsonMap.getString("phone")));
        // Completed orders show the phone through Utils.getStarMobile and hide the call link, so
        // no call can be started from this state.
        orderDetailCallPhone.setVisibility(View.GONE);

        orderDetailServerContentLayout.setVisibility(View.VISIBLE);
        orderDetailServerNumLayout.setVisibility(View.VISIBLE);

        String workAppletsName = jsonMap.getString("workAppletsName"); //服务内容
        int number = jsonMap.getInt("number");  // 数量
        orderDetailServerContent.setText(workAppletsName);  //服务内容名称
        orderDetailServerContentNum.setText(String.valueOf(number));  //服务内容数值
        orderDetailServerContentNumUnit.setText(workAppletsName.substring(workAppletsName.length()-1)); //服务内容的单位，使用截取字符串的方法求得

        orderDetailPriceLayout.setVisibility(View.VISIBLE); //成交价格
        orderDetailCopeWithPriceLayout.setVisibility(View.VISIBLE); //待结算

        orderDetailFinalPriceLayout.setVisibility(View.VISIBLE);

        //给定金和加急费加一个中划线
        orderDetailRushFeePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // setFlags replaces every flag on these TextViews' paints with strike-through plus
        // anti-alias. The paint keeps these flags across later resumes, since the views are
        // reused.
        orderDetailReservationPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        double finalMaintenance = jsonMap.getDouble("finalMaintenance"); //预计维修价格
        double advancePayment = jsonMap.getDouble("advancePayment"); //定金
        double express = jsonMap.getDouble("express"); //加急费
        double finalPrice = jsonMap.getDouble("finalPrice");  //成交价格


        double finalMaintenanceDouble = Utils.efficacyPriceDouble(String.valueOf(finalMaintenance));
        double advancePaymentDouble = Utils.efficacyPriceDouble(String.valueOf(advancePayment));
        double expressPriceDouble = Utils.efficacyPriceDouble(String.valueOf(express));
        // Below, the amount due is finalMaintenance minus the deposit. The final price is
        // finalPrice minus the deposit, also minus express when express is above zero: 300 - 50 -
        // 20 = 230, or 300 - 50 = 250 with no express fee.
        double finalPricePriceDouble = Utils.efficacyPriceDouble(String.valueOf(finalPrice));






        //预计维修价格
        orderDetailPrice.setText(Utils.efficacyPriceString(String.valueOf(finalMaintenance)));

        //待结算计算得公式：预计维修费 - 定金
        orderDetailCopeWithPrice.setText(Utils.efficacyPriceString(finalMaintenanceDouble - advancePaymentDouble));

        //成交价格

        if (Utils.efficacyPriceDouble(jsonMap.getString("express")) > 0){
            //成交价   最终的维修价 - 定金 - 加急费
            orderDetailFinalPrice.setText(Utils.efficacyPriceString(finalPricePriceDouble - advancePaymentDouble - expressPriceDouble));
        }else {
            orderDetailFinalPrice.setText(Utils.efficacyPriceString(finalPricePriceDouble - advancePaymentDouble));
        }




    }

    /**
     * 服务中
     * @param jsonMap
     */
    private void initServerIngShow(JsonMap jsonMap) {
        //服务内容
        String workAppletsName = jsonMap.getString("workAppletsName"); //服务内容
        // Used for status 3: fills the service rows the same way as the status 4 and 8 branches,
        // then shows the hint card and the success and stop bar.
        orderDetailServerContent.setText(workAppletsName);  //服务内容名称
        orderDetailServerContentNum.setText(String.valueOf(jsonMap.getInt("number")));  //服务内容数值
        orderDetailServerContentNumUnit.setText(workAppletsName.substring(workAppletsName.length()-1)); //服务内容的单位，使用截取字符串的方法求得


        orderDetailServerContentLayout.setVisibility(View.VISIBLE);
        orderDetailServerNumLayout.setVisibility(View.VISIBLE);

        //超链接
        orderDetailHintCardView.setVisibility(View.VISIBLE);

        //显示底部服务中的按钮
        orderDetailBottomServeringLayout.setVisibility(View.VISIBLE);

        //设置整体的布局放置高度
        orderDetailScrollView.setPadding(0,0,0,174);

    }

    private void initScollAndGaode() {
    }

    /**
     * 待接单，等待服务，地图定位
     * @param jsonMap
     */
    private void initGaodeLocation(JsonMap jsonMap) {

        /*高德地图定位*/
        // 经度
        double lon = jsonMap.getDouble("lon");
        // 纬度
        double lat = jsonMap.getDouble("lat");
        //中心点
        LatLng latLng = new LatLng(lat,lon);

        // The LatLng above takes latitude first, so lat is passed before lon. This style object is
        // created fresh on every call, with type 0.
        myLocationStyle = new MyLocationStyle(); //可以理解为设置定位蓝点的Style
        myLocationStyle.myLocationType(0); //设置定位蓝点样式类型

        // setLocation then moves the camera again with its own CameraPosition, so the map ends at
        // zoom 15 rather than 19.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));//设置地图缩放级别
        setLocation(latLng);

    }

    /**
     * 1设置地图中心点经纬度
     * 2在中心点添加范围圆和标记点
     */
    private void setLocation(LatLng latLng) {
        // Centers the map on the order and draws its area; it is called from initGaodeLocation for
        // statuses -1 and 6 on each resume.
        uiSettings = aMap.getUiSettings();//实例化UiSettings类
        uiSettings.setZoomControlsEnabled(false); //隐藏缩放按钮
        uiSettings.setMyLocationButtonEnabled(false); //隐藏设置回到定位中心点的按钮

        // AMap CameraPosition arguments are target, zoom 15, tilt 0 and bearing 30.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng,15,0,30));
        aMap.moveCamera(update);

        // Every resume comes here again, so the circle and marker of the last one are cleared
        // first.
        aMap.clear();
        //这是中心点   圆：：出现一个大的底色
        aMap.addCircle(new CircleOptions().center(latLng).radius(300)
                .fillColor(Color.argb(42, 174, 238, 238)) //填充色
                .strokeColor(Color.argb(1, 1, 1, 1)).strokeWidth(0)); //描边

        // Together with the circle above (300 metres radius, translucent fill, zero-width stroke),
        // this marker with the bundled location icon marks the order position; the bitmap is
        // decoded on every call.
        aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.order_detail_location_icon))));


    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded on every pause, unlike onResume, which reaches the map only when the order
        // extra is non-empty.
        orderDetailMap.onPause();

    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its state into the same bundle that onCreate later hands back to
        // orderDetailMap.onCreate.
        orderDetailMap.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed before ButterKnife unbinds, since unbind clears the field. The null
        // check covers the case where binding never ran.
        if (orderDetailMap != null){
            orderDetailMap.onDestroy();
        }
        if (bind != null){
            bind.unbind();
        }

    }


    /**
     * Inner class rather than static, so the preview click can use OrderDetailActivity.this as the
     * PictureSelector context.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

        private List<String> list;  //列表展示的数据列表
        private Context context;
        /**
         * Full image URLs for the preview. It is rebuilt on each bind, and every holder's click
         * listener refers to this same list.
         */
        private List<LocalMedia> iconList = new ArrayList<>();

        //set方法
        public void setImage(OrderDetailActivity orderDetailActivity, List<String> list) {
            this.context = orderDetailActivity;
            this.list = list;
        }

        //一个itemView用于承载一条数据
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //获取ItemView对象
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_show_ad, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {

            // Each item URL is the image base chosen by Api.isRelase followed by the stored path,
            // for example base + "a.jpg".
            Glide.with(context)
                    .load(
                            (Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL)+

                                    list.get(position))
                    .into(holder.imageShowAd);

            //清空集合
            iconList.clear();

            // Each bind rebuilds the entries for all images, not just this one. With three images,
            // binding position 1 rebuilds three entries, and a tap opens the preview at index 1 of
            // that list.
            for (int i = 0; i < list.size(); i++) {

                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL)+list.get(i));

                iconList.add(localMedia);
            }
            //点击预览大图
            holder.imageShowAd.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    PictureSelector.create(OrderDetailActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            /*是否可预览下载*/
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, iconList);
                }
            });
        }

        @Override
        public int getItemCount() {
            // list is always set by setImage before the adapter is attached, so it is non-null
            // here. An empty list gives 0 either way.
            if (list.size() > 0) {
                return list.size();
            } else {
                return 0;
            }
        }

        /**
         * Holds the single ImageView of an image_show_ad item, looked up once when the holder is
         * created.
         */
        public class Holder extends RecyclerView.ViewHolder {

            private final ImageView imageShowAd;


            public Holder(@NonNull View itemView) {
                super(itemView);

                imageShowAd = itemView.findViewById(R.id.imageShowAd);
            }
        }


    }





}
