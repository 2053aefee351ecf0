/*
 * Closes a service order: it shows the order passed as JSON in the "orderInfo" intent extra,
 * collects up to four camera photos, optionally takes a replacement repair fee, then uploads the
 * result with the device location. The order is parsed into the jsonMap field on every onResume,
 * and both the click handlers and the upload read it from there. A submit runs a fixed chain:
 * validation and Luban compression into files, a one-shot AMap location request, then a multipart
 * POST to endService, but only after a successful fix. The nested grid adapter holds the same list
 * object as selectList, so photos added in onActivityResult and photos deleted in the grid both
 * change what is uploaded.
 */
package com.veldatro.ibbaj.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import baseokhttp3.MediaType;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.listener.UploadProgressListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.activitymanger.FinishActivityManager;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.money_efficacy_test.Moneyfilter;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.view.views.layoutmanager.FullyGridLayoutManager;
import com.tamsiree.rxkit.RxLocationTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 完成订单
 */
public class ServerSuccessActivity extends BaseMvpActivity {

    @BindView(R.id.serverSuccessTitleBar)
    TitleBar serverSuccessTitleBar;
    @BindView(R.id.serverSuccessName)
    TextView serverSuccessName;
    @BindView(R.id.serverSuccessPhone)
    TextView serverSuccessPhone;
    @BindView(R.id.serverSuccessAddress)
    TextView serverSuccessAddress;
    @BindView(R.id.serverSuccessOrderCode)
    TextView serverSuccessOrderCode;
    @BindView(R.id.serverSuccessOrderType)
    TextView serverSuccessOrderType;
    @BindView(R.id.serverSuccessReservationPrice)
    TextView serverSuccessReservationPrice;
    /**
     * initResultView only ever makes this row visible, and only when the express fee is at least
     * 0.01; it never hides it.
     */
    @BindView(R.id.serverSuccessRushFeePriceLayout)
    RelativeLayout serverSuccessRushFeePriceLayout;
    @BindView(R.id.serverSuccessRushFeePrice)
    TextView serverSuccessRushFeePrice;
    @BindView(R.id.serverSuccessServerInfo)
    TextView serverSuccessServerInfo;
    @BindView(R.id.serverSuccessServerInfoNum)
    TextView serverSuccessServerInfoNum;
    @BindView(R.id.serverSuccessServerInfoNumUnit)
    TextView serverSuccessServerInfoNumUnit;
    @BindView(R.id.serverSuccessPrice)
    TextView serverSuccessPrice;
    /**
     * Tapping this text swaps it for the edit row; from then on the edit row's visibility decides
     * whether the typed fee is validated and sent.
     */
    @BindView(R.id.serverSuccessUpdatePriceText)
    TextView serverSuccessUpdatePriceText;
    @BindView(R.id.serverSuccessUpdatePriceSure)
    TextView serverSuccessUpdatePriceSure;
    @BindView(R.id.serverSuccessTotalPrice)
    TextView serverSuccessTotalPrice;
    @BindView(R.id.serverSuccessCopeWithPrice)
    TextView serverSuccessCopeWithPrice;
    @BindView(R.id.serverSuccessBtn)
    ImageView serverSuccessBtn;
    /**
     * Input is limited by the Moneyfilter set in initMaxUpdatePrice.
     */
    @BindView(R.id.serverSuccessUpdatePrice)
    EditText serverSuccessUpdatePrice;
    @BindView(R.id.serverSuccessRlv)
    RecyclerView serverSuccessRlv;
    /**
     * Its visibility, not isUpdate, is what submit and requestServerSuccess test to choose between
     * the typed fee and the computed total.
     */
    @BindView(R.id.serverSuccessUpdatePriceLayout)
    LinearLayout serverSuccessUpdatePriceLayout;

    //选择的维修维修费用
    private String price;

    //判断是否修改费用
    private boolean isUpdate;

    /**
     * After setList this adapter holds the selectList object itself, so a delete in the grid also
     * removes the photo from the upload set.
     */
    private StartServerGridImageAdapter imageAdapter;
    /**
     * Replaces the adapter's default of 3, so the add tile stays in the grid until four photos are
     * present.
     */
    private int maxSelectNum = 4;
    /**
     * Camera results in the order they were taken; onActivityResult appends to it and the
     * adapter's delete button removes from it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Real file paths from selectList, cleared and rebuilt on each submit that passes validation,
     * then handed to Luban.
     */
    private List<String> startServerImageList = new ArrayList<>();
    /**
     * Compressed images from Luban, assigned just before initLocation and sent as imageList by
     * requestServerSuccess, so they always belong to the latest submit.
     */
    private List<File> files;
    /**
     * Order data parsed in onResume; every click handler and the upload read fields from it, so
     * they depend on onResume having run first.
     */
    private JsonMap jsonMap;

    /**
     * initLocation replaces this client with a new one on every submit.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected int bindLayoutId() {
        return R.layout.server_success_activity;
    }

    /**
     * Left empty; views are set up in initView and the order is loaded in onResume.
     */
    @Override
    protected void init() {

    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; the upload is sent directly from this activity with HttpRequest.
        return null;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, serverSuccessTitleBar);
    }

    @Override
    protected void initView() {
        // Registers listeners, builds the photo grid and sets the fee input filter; none of these
        // read jsonMap until the user taps something.
        initClick();
        initSeleteImageRlv();
        initMaxUpdatePrice();

    }


    private void initClick() {
        serverSuccessTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The left title button closes the screen without submitting anything.
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        serverSuccessUpdatePriceText.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Nothing in this code switches the link back, so once the edit row is open,
                // submit requires a typed fee.
                serverSuccessUpdatePriceText.setVisibility(View.GONE);
                serverSuccessUpdatePriceLayout.setVisibility(View.VISIBLE);
            }
        });

        serverSuccessUpdatePriceSure.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Set before the check below, so even a rejected value makes initResultView show
                // the typed text on later resumes instead of the computed total.
                isUpdate = true;
                String updatePrice = serverSuccessUpdatePrice.getText().toString().trim();
                double express = jsonMap.getDouble("express");
                double advancePayment = jsonMap.getDouble("advancePayment");
                int number = jsonMap.getInt("number");


                // The typed fee must be strictly greater than the advance payment; an equal value
                // goes to the warning branch.
                if (Utils.efficacyPriceDouble(updatePrice) > advancePayment) {
                    // Example: typed "200", express 10, advance payment 50 passes the check, and
                    // both total fields show 210, because express is added on top of the typed
                    // fee.
                    double totalPrice = Utils.efficacyPriceDouble(updatePrice) + Utils.efficacyPriceDouble(String.valueOf(express));
                    serverSuccessCopeWithPrice.setText(Utils.efficacyPriceString(String.valueOf(totalPrice)));
                    serverSuccessTotalPrice.setText(Utils.efficacyPriceString(String.valueOf(totalPrice)));
                } else {
                    // The warning shows for 1000 ms and the totals already displayed stay as they
                    // were.
                    WaitDialog.show(ServerSuccessActivity.this, "修改价格须大于预约金" + advancePayment + "元", TipDialog.TYPE.WARNING)
                            .setTipTime(1000);
                }


            }
        });


        serverSuccessBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                //填写了修改费用时，费用须大于预约金
                double advancePayment = jsonMap.getDouble("advancePayment");

                // The trimmed text is also copied into price, which is only checked for emptiness.
                String updatePrice = serverSuccessUpdatePrice.getText().toString().trim();

                price = updatePrice;
                // Edit row visible: the fee must be filled and exceed the advance payment.
                // Example: with an advance of 50, "50" is rejected and "50.01" passes. Edit row
                // hidden: only photos are checked.
                if (serverSuccessUpdatePriceLayout.getVisibility() == View.VISIBLE) {
                    if (Utils.isNotEmpty(price)) {
                        if (Utils.efficacyPriceDouble(updatePrice) > Utils.efficacyPriceDouble(String.valueOf(advancePayment))) {

                            // Both branches require at least one photo before compressing.
                            if (selectList.size() > 0) {
                                startServerImageList.clear();
                                for (int i = 0; i < selectList.size(); i++) {
                                    startServerImageList.add(selectList.get(i).getRealPath());
                                }
                                // Luban's get() compresses synchronously inside the click handler,
                                // before location is requested; on IOException the stack trace is
                                // printed and the submit stops with no message to the user.
                                try {
                                    files = Luban.with(ServerSuccessActivity.this)
                                            .load(startServerImageList)
                                            .get();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // From here the flow continues asynchronously in
                                // mLocationListener, which starts the upload.
                                initLocation();
                            } else {
                                ToastUtils.showShort(ToastContent.PLEASE_PIC);
                            }
                        } else {
                            ToastUtils.showShort("维修费用须大于预约金");
                        }
                    } else {
                        ToastUtils.showShort("请填写维修维修费用");
                    }
                } else {
                    // With the edit row hidden, the upload later sends the computed service total,
                    // so only the photos need checking here.
                    if (selectList.size() > 0) {

                        startServerImageList.clear();
                        for (int i = 0; i < selectList.size(); i++) {
                            startServerImageList.add(selectList.get(i).getRealPath());
                        }

                        try {
                            files = Luban.with(ServerSuccessActivity.this)
                                    .load(startServerImageList)
                                    .get();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        initLocation();
                    } else {
                        ToastUtils.showShort(ToastContent.PLEASE_PIC);
                    }
                }
            }
        });
    }


    private void initLocation() {
        // Each submit builds a new client that reports to the shared mLocationListener field.
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // With once-location set, the client reports a single result per submit.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Uploads only when location services are on and the fix succeeded; every other outcome ends
     * with a toast or nothing, and the user must submit again.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            //判断是否打开位置信息
            if (RxLocationTool.isGpsEnabled(ServerSuccessActivity.this) || RxLocationTool.isLocationEnabled(ServerSuccessActivity.this)) {
                // A null location gives no message and no upload.
                if (null != aMapLocation) {
                    // Only LOCATION_SUCCESS leads to the upload. Any other code shows the location
                    // toast and logs the code and info.
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        requestServerSuccess(aMapLocation);
                    } else {
                        ToastUtils.showShort(ToastContent.PERMISSIONS_LOCATION);
                        LogUtils.a("高德地图定位错误, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            } else {
                // Location services off: a long toast is shown and nothing is sent.
                ToastUtils.showLong(ToastContent.LOCATION_INFO);
            }
        }
    };

    /**
     * Builds the multipart form from the order code, the final fee, the fix coordinates and the
     * compressed files, then posts it.
     */
    private void requestServerSuccess(AMapLocation location) {
        // The waiting dialog has a 5000 ms tip time and is dismissed as soon as any response
        // arrives.
        TipDialog loadDialog = WaitDialog.show(ServerSuccessActivity.this, ToastContent.LOADING_MSG)
                .setTipTime(5000);
        // Read again at upload time, so the fee choice matches the same visibility test that
        // submit used.
        int fillPriceLayout = serverSuccessUpdatePriceLayout.getVisibility();

        Parameter parameter = new Parameter();
        parameter.add("code", jsonMap.getString("code"));
        // endDetails is always sent as an empty string.
        parameter.add("endDetails", "");
        if (fillPriceLayout == View.VISIBLE) {
            // The typed fee is sent as it is, without the express fee.
            parameter.add("finalMaintenance", Utils.efficacyPriceDouble(serverSuccessUpdatePrice.getText().toString().trim()));
        } else {
            // Otherwise unit price × number. Example: threeLayerServicePrice 80 and number 3 send
            // 240; express is not included in either branch.
            parameter.add("finalMaintenance", Utils.efficacyPriceDouble(String.valueOf(jsonMap.getDouble("threeLayerServicePrice")*jsonMap.getInt("number"))));
        }
        // Longitude and latitude come from the successful one-shot fix.
        parameter.add("endLon", location.getLongitude());
        parameter.add("endLat", location.getLatitude());
        // files holds the Luban output from the submit that started this location request.
        parameter.add("imageList", files);
        // Base URL is picked from the Api flags: isRelase selects BASE_URL, else
        // isOrderRelaseOrLocal selects BASE_TIANYIYUN_URL, else the third URL constant; the
        // "token" string stored in SPUtils is sent as the Authorization header.
        HttpRequest.build(ServerSuccessActivity.this, (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + "appletsOrder/order/endService")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                .setMediaType(MediaType.parse("image/*"))
                .setParameter(parameter)
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onUpload(float progress, long byteCount, long totalBytes, boolean finish) {
                        LogUtils.a( "进度 " + progress + " 已上传字节数= " + byteCount + "总字节数= " + totalBytes + "是否已完成=" + finish);
                    }
                })
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // Dismissed before the result is checked, so the dialog closes on success,
                        // rejection and network error alike.
                        loadDialog.doDismiss();
                        if (error == null) {
                            // This local jsonMap is the parsed response and hides the order field
                            // inside this method.
                            JsonMap jsonMap = JsonMap.parse(response);
                            // Only a true "flag" in the response counts as success.
                            boolean isSuccess = jsonMap.getBoolean("flag");
                            if (isSuccess) {
                                // OrderDetailActivity is closed as well, so finishing this screen
                                // does not return to that order's details.
                                FinishActivityManager.getManager().finishActivity(OrderDetailActivity.class);
                                ToastUtils.showShort(ToastContent.SERVER_SUCCESS);
                                finish();
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            // A network error and a false flag show the same toast.
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera, so the views are filled
        // again each time; the "orderInfo" extra must hold the order JSON.
        Intent intent = getIntent();
        String orderInfo = intent.getStringExtra("orderInfo");
        Gson gson = new Gson();
        jsonMap = gson.fromJson(orderInfo, new TypeToken<JsonMap>() {
        }.getType());
        initResultView(jsonMap);
    }


    private void initMaxUpdatePrice() {
        //最大只能输入1w
        Moneyfilter filter = new Moneyfilter();
        // Configures the filter with a maximum of 10000 and at most 2 decimal places.
        filter.setMaxValue(10000);
        filter.setDecimalLength(2);
        serverSuccessUpdatePrice.setFilters(new InputFilter[]{filter});
    }


    private void initResultView(JsonMap jsonMap) {
        // Province, city, district and street are joined with no separators.
        String address = jsonMap.getString("province") + jsonMap.getString("city") + jsonMap.getString("district") + jsonMap.getString("address");
        //基础信息
        serverSuccessName.setText(jsonMap.getString("publisherNickname"));
        serverSuccessPhone.setText(jsonMap.getString("phone"));
        serverSuccessAddress.setText(address);
        serverSuccessOrderCode.setText(jsonMap.getString("code"));
        serverSuccessOrderType.setText(jsonMap.getString("title"));
        // The advance payment is shown as the raw string from the order JSON.
        serverSuccessReservationPrice.setText(jsonMap.getString("advancePayment"));

        //有加急费时显示
        if (Utils.efficacyPriceDouble(jsonMap.getString("express")) >= 0.01) {
            serverSuccessRushFeePriceLayout.setVisibility(View.VISIBLE);
            serverSuccessRushFeePrice.setText(jsonMap.getString("express"));
        }
        //维修信息
        String workAppletsName = jsonMap.getString("workAppletsName");
        serverSuccessServerInfo.setText(workAppletsName);
        serverSuccessServerInfoNum.setText(String.valueOf(jsonMap.getInt("number")));
        // The unit is the last character of workAppletsName, so the name must not be empty or
        // substring throws.
        serverSuccessServerInfoNumUnit.setText(workAppletsName.substring(workAppletsName.length() - 1));

        double threeLayerServicePrice = jsonMap.getDouble("threeLayerServicePrice");
        double advancePayment = jsonMap.getDouble("advancePayment");
        double express = jsonMap.getDouble("express");
        int number = jsonMap.getInt("number");
        // Price line reads as formatted unit price, "x", the count, then the unit character.
        serverSuccessPrice.setText(Utils.efficacyPriceString(String.valueOf(threeLayerServicePrice)) + "x" + number + workAppletsName.substring(workAppletsName.length() - 1));


        // Example: unit price 80 and number 3 give 240; neither express nor the advance payment is
        // included.
        double totalPrice = Utils.efficacyPriceDouble(String.valueOf(threeLayerServicePrice)) * number ;

        // After an edit, the typed text is shown alone, without express, whereas the confirm
        // button showed typed fee plus express.
        if (isUpdate) {
            String updatePrice = serverSuccessUpdatePrice.getText().toString().trim();
            serverSuccessCopeWithPrice.setText(Utils.efficacyPriceString(updatePrice));
            serverSuccessTotalPrice.setText(Utils.efficacyPriceString(updatePrice));
        } else {
            serverSuccessCopeWithPrice.setText(Utils.efficacyPriceString(String.valueOf(totalPrice)));
            serverSuccessTotalPrice.setText(Utils.efficacyPriceString(String.valueOf(totalPrice)));
        }

    }

    /**
     * recy显示已经选择的需要上传的图片列表
     */
    private void initSeleteImageRlv() {


        // Four columns, so four photos fill exactly one row at most.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ServerSuccessActivity.this,
                4, GridLayoutManager.VERTICAL, false);
        serverSuccessRlv.setLayoutManager(manager);
        imageAdapter = new StartServerGridImageAdapter(
                ServerSuccessActivity.this,
                new StartServerGridImageAdapter.onAddPicClickListener() {
                    @Override
                    public void onAddPicClick() {
                        // Only the camera is offered. Request code PictureConfig.CHOOSE_REQUEST is
                        // the one onActivityResult accepts.
                        if (XXPermissions.hasPermission(ServerSuccessActivity.this, Manifest.permission.CAMERA)) {
                            // The camera opens for images only.
                            PictureSelector.create(ServerSuccessActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            // Without camera permission, asks for it first; a refusal shows a
                            // toast and no camera.
                            XXPermissions.with(ServerSuccessActivity.this)
                                    .permission(Manifest.permission.CAMERA)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            // Opens the camera on any grant callback, whether or
                                            // not isAll is true.
                                            PictureSelector.create(ServerSuccessActivity.this)
                                                    .openCamera(PictureMimeType.ofImage())
                                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            ToastUtils.showShort(ToastContent.PERMISSIONS_CAMERA);
                                        }
                                    });

                        }
                    }
                });
        // Hands over the selectList object itself, which ties grid deletes to the upload set.
        imageAdapter.setList(selectList);
        imageAdapter.setSelectMax(maxSelectNum);
        serverSuccessRlv.setAdapter(imageAdapter);
        // The listener is empty, so tapping a photo does nothing.
        imageAdapter.setOnItemClickListener(new StartServerGridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this request code is handled; a cancelled capture adds
        // nothing.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            // Appends to the list; the four-photo limit rests on the grid hiding the add tile.
            selectList.addAll(images);
            // Re-assigns the same list object, so notifyDataSetChanged is what actually refreshes
            // the grid.
            imageAdapter.setList(selectList);
            imageAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Grid adapter that shows one tile per photo, followed by an add tile while fewer than
     * selectMax photos exist; tapping the add tile calls back to the activity.
     */
    public static class StartServerGridImageAdapter extends RecyclerView.Adapter<StartServerGridImageAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        private List<LocalMedia> list = new ArrayList<>();
        /**
         * Default limit, replaced by setSelectMax; the activity passes 4.
         */
        private int selectMax = 3;
        private Context context;
        private onAddPicClickListener mOnAddPicClickListener;

        public StartServerGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.mOnAddPicClickListener = mOnAddPicClickListener;
        }

        public void setSelectMax(int selectMax) {
            this.selectMax = selectMax;
        }

        /**
         * Stores the given list itself, so later changes to it by the caller are seen here.
         */
        public void setList(List<LocalMedia> list) {
            this.list = list;
        }


        @Override
        public int getItemCount() {
            // Example: selectMax 4 and 2 photos give 3 items, the last being the add tile; 4
            // photos give 4 items and no add tile.
            if (list.size() < selectMax) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position equal to the photo count is the add tile.
            if (isShowAddItem(position)) {
                return TYPE_CAMERA;
            } else {
                return TYPE_PICTURE;
            }
        }

        @NonNull
        @Override
        public StartServerGridImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Both view types use the same layout; onBindViewHolder decides the content.
            View view = mInflater.inflate(R.layout.selete_image_ad, viewGroup, false);
            final ViewHolder holder = new ViewHolder(view);
            return holder;

        }


        private boolean isShowAddItem(int position) {
            // Both sides of this ternary equal list.size(); when the grid is full, no position
            // reaches it, so no add tile appears.
            int size = list.size() == 0 ? 0 : list.size();
            return position == size;
        }


        @Override
        public void onBindViewHolder(@NonNull StartServerGridImageAdapter.ViewHolder viewHolder, int i) {
            int viewType = getItemViewType(i);

            if (viewType == TYPE_CAMERA) {
                // The add tile shows an icon and forwards taps to the activity's callback.
                viewHolder.mImg.setImageResource(R.drawable.selete_add_image_icon);
                viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                });
                // INVISIBLE hides the delete control but keeps its space in the tile.
                viewHolder.ll_del.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ll_del.setVisibility(View.VISIBLE);
                viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses the position at click time, not the bind index i, which can be
                        // stale after earlier removals.
                        int position = viewHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Removes from the shared list, which is the activity's selectList.
                            list.remove(position);
                            notifyItemRemoved(position);
                            // A full grid shows the add tile again, after the last photo.
                            if (list.size() == selectMax - 1) {
                                notifyItemInserted(list.size());
                            }
                            // Rebinds the tiles after the removed one so their images and view
                            // types match the shifted list.
                            notifyItemRangeChanged(position, list.size());
                            Log.i("delete position:", position + "--->remove after:" + list.size());
                        }
                    }
                });

                // Each photo tile shows the entry at its bind index.
                LocalMedia media = list.get(i);
                String path;
                // Display uses getPath, while the upload builds its list from getRealPath.
                path = media.getPath();
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.white)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(viewHolder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(viewHolder.mImg);
                // The tile click is attached only if a listener was set before this bind.
                if (mItemClickListener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int adapterPosition = viewHolder.getAdapterPosition();
                            mItemClickListener.onItemClick(adapterPosition, v);
                        }
                    });
                }

            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            LinearLayout ll_del;

            ViewHolder(View view) {
                super(view);
                // Holds the image view and the delete control found in selete_image_ad.
                mImg = view.findViewById(R.id.seleteImageIcon);
                ll_del = view.findViewById(R.id.seleteImageDel);
            }
        }

        /**
         * View type values returned by getItemViewType and compared in onBindViewHolder.
         */
        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_PICTURE = 2;
        // 自定义item点击事件
        private OnItemClickListener mItemClickListener;

        public interface onAddPicClickListener {
            void onAddPicClick();
        }

        public interface OnItemClickListener {
            void onItemClick(int position, View v);
        }

        /**
         * The listener is read when tiles are bound, so tiles bound before this call get no click
         * listener.
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mItemClickListener = listener;
        }
    }
}
