/*
 * Screen for starting service on an order. onResume parses the order JSON from the "orderInfo"
 * intent extra into jsonMap and fills the header views. The user picks a service item in a bottom
 * popup, which POSTs for its list, then enters a quantity and takes up to four camera photos. The
 * start button checks these inputs, compresses the photos with Luban into files and asks AMap for
 * one location fix. The location callback posts the start-service form with the images, and on
 * success closes OrderDetailActivity and this screen. jsonMap, seleteServerClassification,
 * selectList and files are the shared state, and each must be filled before the step that reads
 * it.
 */
package com.veldatro.ibbaj.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.listener.UploadProgressListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.veldatro.base.entity.ServerSeleteClassificationBean;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.activitymanger.FinishActivityManager;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.mvp.contract.ServerClassificationContract;
import com.veldatro.ibbaj.mvp.presenter.ServerClassificationPresenter;
import com.veldatro.ibbaj.view.views.layoutmanager.FullyGridLayoutManager;
import com.tamsiree.rxkit.RxLocationTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * The activity is the presenter contract's view; initPresenter supplies the presenter, and
 * serverClassificationBanner and failer are its callbacks.
 */
@SuppressWarnings("all")
public class StartServerActivity extends BaseMvpActivity<ServerClassificationContract.IServerClassificationModel, ServerClassificationContract.ServerClassificationPresenter> implements ServerClassificationContract.IServerClassificationView {

    @BindView(R.id.startServerTitleBar)
    TitleBar startServerTitleBar;
    @BindView(R.id.startServerOrderType)
    TextView startServerOrderType;
    @BindView(R.id.startServerName)
    TextView startServerName;
    @BindView(R.id.startServerBtn)
    ImageView startServerBtn;
    @BindView(R.id.startServerRlv)
    RecyclerView startServerRlv;
    @BindView(R.id.startServerAddress)
    TextView startServerAddress;
    @BindView(R.id.startServerPhone)
    TextView startServerPhone;
    @BindView(R.id.startServerOrderCode)
    TextView startServerOrderCode;
    @BindView(R.id.startServerSeleteServer)
    TextView startServerSeleteServer;
    @BindView(R.id.startServerServerNum)
    EditText startServerServerNum;
    @BindView(R.id.startServerServerNumUnit)
    TextView startServerServerNumUnit;

    /**
     * Popup returned by XPopup; each tap on the service field replaces it, and it is dismissed by
     * a row tap or by the popup's back button.
     */
    private BasePopupView serverContentPopu;
    /**
     * Stays null until CustomCoupnPopup.onCreate assigns it; each new popup replaces it.
     */
    private RecyclerView startServerSeleteServerRlv;
    /**
     * Created in CustomCoupnPopup.onCreate and filled by requestClassification's response through
     * setData.
     */
    private StartServerSeleteServerAdapter startServerSeleteServerAdapter;
    /**
     * Passed to the image adapter, replacing the adapter's default of 3, so the grid accepts four
     * photos.
     */
    private int maxSelectNum = 4;
    /**
     * The image adapter receives this same list object through setList, so its delete button
     * removes entries from this list directly.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private StartServerGridImageAdapter imageAdapter;
    /**
     * Holds only "wid" (Integer) and "threeLayerServicePrice" (Double) once a row is picked; the
     * start button treats an empty map as no service chosen.
     */
    private HashMap<String, Object> seleteServerClassification = new HashMap<>();
    /**
     * Read from the order JSON on every onResume; compared against quantity times price before the
     * start request.
     */
    private String advancePayment;
    private JsonMap jsonMap;
    /**
     * Compressed copies of the photos, produced on the start button and sent as "imageList" after
     * the location fix arrives.
     */
    private List<File> files;

    @Override
    protected int bindLayoutId() {
        return R.layout.start_server_activity;
    }

    @Override
    protected void init() {

    }


    @Override
    protected void initView() {
        // Called from the base activity; sets up the click handlers and then the photo grid.
        initClick();
        initSeleteImageRlv();
    }

    private void initClick() {
        startServerTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        // Each tap builds a fresh popup, and its onCreate reloads the service list from the
        // server.
        startServerSeleteServer.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                serverContentPopu = new XPopup.Builder(StartServerActivity.this).asCustom(new CustomCoupnPopup(StartServerActivity.this)).show();
            }
        });
        startServerBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                String startServerServerNums = startServerServerNum.getText().toString().trim();
                // Checks run in order: service chosen, quantity filled, quantity at least 1, total
                // at least the advance payment, at least one photo. The first failure shows its
                // message and stops.
                if (0 < seleteServerClassification.size()) {
                    // The text is parsed as a number only when Utils.isNotEmpty accepts it; otherwise
                    // the "fill in quantity" toast shows.
                    if (Utils.isNotEmpty(startServerServerNums)) {
                        // "0.5" fails here and shows the message that the quantity can't be below
                        // 1, while "2" passes.
                        if (1 <= Double.parseDouble(startServerServerNums)) {
                            // With quantity "3" and price 50.0 the total is 150.0, so an
                            // advancePayment of "100" passes. With quantity "1" the total is 50.0,
                            // so the warning dialog shows.
                            if (Utils.efficacyPriceDouble(startServerServerNums) * (Double) seleteServerClassification.get("threeLayerServicePrice") >= Utils.efficacyPriceDouble(advancePayment)) {
                                if (0 < selectList.size()) {
                                    // Cleared first so repeated presses don't send the paths of
                                    // earlier presses twice.
                                    startServerImageList.clear();
                                    for (int i = 0; i < selectList.size(); i++) {
                                        // Compression uses each photo's real path; the grid itself
                                        // shows getPath.
                                        startServerImageList.add(selectList.get(i).getRealPath());
                                    }
                                    // Luban's get() compresses synchronously before the location
                                    // request starts. On IOException the stack trace is printed
                                    // and the press ends with no message.
                                    try {
                                        //压缩完成返回 File 类型
                                        files = Luban.with(StartServerActivity.this).load(startServerImageList).get();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    // The start request is sent only from the location callback,
                                    // so it waits for a fix.
                                    initLocation();
                                } else {
                                    ToastUtils.showShort(ToastContent.PLEASE_PIC);
                                }
                            } else {
                                // The warning shows for 1500 ms, and on dismiss the keyboard
                                // reopens on the quantity field so the user can change the number.
                                WaitDialog.show(StartServerActivity.this, "价格乘以数量须大于预约金" + advancePayment + "元", TipDialog.TYPE.WARNING).
                                        setTipTime(1500).setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        Utils.showSoftInputFromWindow(StartServerActivity.this, startServerServerNum);
                                    }
                                });
                            }
                        } else {
                            ToastUtils.showShort("服务数量不能小于1");
                        }
                    } else {
                        ToastUtils.showShort("请填写服务数量");
                    }
                } else {
                    ToastUtils.showShort("请选择服务内容");
                }
            }
        });
    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * If both GPS and location services are off, only a toast shows. Otherwise a fix with error
     * code 0 triggers requestStartServer, another code shows the permission toast and logs the
     * code and info, and a null fix does nothing.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (!RxLocationTool.isGpsEnabled(StartServerActivity.this) && !RxLocationTool.isLocationEnabled(StartServerActivity.this)) {
                ToastUtils.showLong(ToastContent.LOCATION_INFO);
            } else {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        requestStartServer(aMapLocation);
                    } else {
                        ToastUtils.showShort(ToastContent.PERMISSIONS_LOCATION);
                        LogUtils.a("高德地图定位错误, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        }
    };

    /**
     * Each call builds a new client configured for a single high-accuracy fix with address; the
     * result arrives in mLocationListener.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A single fix means each press that reaches here sends requestStartServer at most once.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void initSeleteImageRlv() {
        // Four columns, so all four photos fit on one row, or three photos plus the add tile.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        startServerRlv.setLayoutManager(manager);
        imageAdapter = new StartServerGridImageAdapter(this, new StartServerGridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // If the camera permission is already held the camera opens at once; otherwise it
                // is requested first. The grant callback opens the camera whatever isAll holds.
                if (XXPermissions.hasPermission(StartServerActivity.this, Permission.CAMERA)) {
                    PictureSelector.create(StartServerActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    XXPermissions.with(StartServerActivity.this)
                            .permission(Permission.CAMERA)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> list, boolean isAll) {
                                    PictureSelector.create(StartServerActivity.this)
                                            .openCamera(PictureMimeType.ofImage())
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }

                                @Override
                                public void noPermission(List<String> list, boolean isAll) {
                                    ToastUtils.showShort(ToastContent.PERMISSIONS_CAMERA);
                                }
                            });
                }
            }
        });
        // The adapter keeps this same list object, so onActivityResult's additions and the
        // adapter's deletions stay in step.
        imageAdapter.setList(selectList);
        imageAdapter.setSelectMax(maxSelectNum);
        startServerRlv.setAdapter(imageAdapter);
        // The handler does nothing, but because it is non-null, each bound photo tile gets an item
        // click handler.
        imageAdapter.setOnItemClickListener(new StartServerGridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
            }
        });
    }

    /**
     * Grid adapter that shows each photo with a delete button, followed by one add tile while
     * fewer than selectMax photos are held.
     */
    public static class StartServerGridImageAdapter extends RecyclerView.Adapter<StartServerGridImageAdapter.ViewHolder> {
        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_PICTURE = 2;
        private LayoutInflater mInflater;
        private List<LocalMedia> list = new ArrayList<>();
        /**
         * Default limit, replaced by setSelectMax.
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

        public void setList(List<LocalMedia> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // With selectMax 4 and two photos this returns 3: positions 0 and 1 are photos and 2
            // is the add tile. With four photos it returns 4 and no add tile.
            if (list.size() < selectMax) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Both view types inflate the same layout; only the binding differs.
            if (isShowAddItem(position)) {
                return TYPE_CAMERA;
            } else {
                return TYPE_PICTURE;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The same item layout serves both view types, so the view type is ignored here.
            View view = mInflater.inflate(R.layout.selete_image_ad, viewGroup, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        private boolean isShowAddItem(int position) {
            // The add tile sits at index list.size(). When the list is full no position reaches
            // that index, because getItemCount then returns list.size().
            return position == list.size();
        }

        /**
         * 设置Item增加图片按钮
         *
         * @param holder
         * @param position
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            //少于最大数量时，显示继续添加的图标
            if (getItemViewType(position) == TYPE_CAMERA) {
                // The add tile reuses the photo view with the add icon, and a tap goes to the
                // activity's camera handler.
                holder.mImg.setImageResource(R.drawable.selete_add_image_icon);
                holder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                });
                // INVISIBLE rather than GONE keeps the tile the same size as a photo tile.
                holder.ll_del.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_del.setVisibility(View.VISIBLE);
                holder.ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's current adapter position is read at click time, because
                        // earlier deletions shift positions after binding.
                        int index = holder.getAdapterPosition();
                        // 这里有时会返回-1造成数据下标越界
                        if (index != RecyclerView.NO_POSITION) {
                            list.remove(index);
                            notifyItemRemoved(index);
                            // A full grid shows the add tile again, after the last photo.
                            if (list.size() == selectMax - 1) {
                                notifyItemInserted(list.size());
                            }
                            // The tiles from index onward are rebound so that each one's data
                            // matches its new position.
                            notifyItemRangeChanged(index, list.size());
                            Log.i("delete position:", index + "--->remove after:" + list.size());
                        }
                    }
                });
                // Glide loads getPath with center crop and a white placeholder, caching both
                // source and result on disk.
                String path = list.get(position).getPath();

                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.white)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.mImg);
                //itemView 的点击事件
                if (mItemClickListener != null) {
                    // The handler is attached only if a listener was set before binding. It
                    // reports the current adapter position.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int adapterPosition = holder.getAdapterPosition();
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
                mImg = view.findViewById(R.id.seleteImageIcon);
                // The delete button is a LinearLayout that holds the delete icon.
                ll_del = view.findViewById(R.id.seleteImageDel);
            }
        }

        /**
         * Set by the activity after setAdapter; checked again on each bind.
         */
        private OnItemClickListener mItemClickListener;

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position, View v);
        }

        public interface onAddPicClickListener {
            void onAddPicClick();
        }

    }

    /**
     * Inner class, so the row tap handler writes the activity's views and fields directly.
     */
    public class StartServerSeleteServerAdapter extends RecyclerView.Adapter<StartServerSeleteServerAdapter.Holder> {
        private Context context;
        private JsonList result;

        /**
         * Called from requestClassification's response before the adapter is attached, so result
         * is set before RecyclerView asks for a count.
         */
        public void setData(StartServerActivity context, JsonList result) {
            this.context = context;
            this.result = result;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.start_server_selete_server_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Each row reads the service's "name", "threeLayerServicePrice" and "id" from the
            // server list.
            JsonMap serverClassification = result.getJsonMap(position);
            String name = serverClassification.getString("name");
            double threeLayerServicePrice = serverClassification.getDouble("threeLayerServicePrice");
            int id = serverClassification.getInt("id");
            // The row label formats the price through Utils, while the field filled on a tap shows
            // the raw double.
            String startServerSeleteServerSpectification = Utils.efficacyPriceString(String.valueOf(threeLayerServicePrice)) + " 元";
            holder.startServerSeleteServerTitle.setText(name);
            holder.startServerSeleteServerSpectification.setText(startServerSeleteServerSpectification);
            holder.startServerSeleteServerBtn.setOnClickListener(new CustomListenter() {
                @Override
                protected void onSingleClick() {
                    // A tap closes the popup, then fills the main form with the chosen service.
                    serverContentPopu.dismiss();
                    // With name "abc" and price 50.0 the field reads "abc  -  50.0 元".
                    startServerSeleteServer.setText(name + "  -  " + threeLayerServicePrice + " 元");
                    // The last character of the name is the unit label: name "abc" gives "c".
                    startServerServerNumUnit.setText(name.substring(name.length() - 1));
                    // The quantity resets to 1 and the field is enabled each time a service is
                    // chosen.
                    startServerServerNum.setText(1 + "");
                    startServerServerNum.setEnabled(true);
                    // Overwrites any earlier choice; the start button reads both keys.
                    seleteServerClassification.put("wid", id);
                    seleteServerClassification.put("threeLayerServicePrice", threeLayerServicePrice);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals result.size().
            return result.size() > 0 ? result.size() : 0;
        }

        public class Holder extends RecyclerView.ViewHolder {
            private final TextView startServerSeleteServerTitle;
            private final TextView startServerSeleteServerSpectification;
            private final TextView startServerSeleteServerBtn;

            public Holder(@NonNull View itemView) {
                super(itemView);
                startServerSeleteServerTitle = itemView.findViewById(R.id.startServerSeleteServerTitle);
                startServerSeleteServerSpectification = itemView.findViewById(R.id.startServerSeleteServerSpectification);
                startServerSeleteServerBtn = itemView.findViewById(R.id.startServerSeleteServerBtn);
            }
        }
    }

    @Override
    protected void initImmersion() {
        // Pads the status bar area behind the title bar.
        Utils.immersiveStatusBar(this, startServerTitleBar);
    }

    @Override
    public BasePresenter initPresenter() {
        // Supplies the presenter for the base MVP activity, which calls serverClassificationBanner
        // or failer.
        return new ServerClassificationPresenter();
    }

    /**
     * 获取服务二级分类成功返回方法
     *
     * @param serverSeleteClassificationBean
     */
    @Override
    public void serverClassificationBanner(ServerSeleteClassificationBean serverSeleteClassificationBean) {
        // Only the bean's flag is read; the adapter keeps whatever setData last gave it and is
        // re-attached to the popup list.
        if (serverSeleteClassificationBean.isFlag()) {
            startServerSeleteServerAdapter.notifyDataSetChanged();
            startServerSeleteServerRlv.setAdapter(startServerSeleteServerAdapter);
        } else {
            ToastUtils.showShort(ToastContent.SERVER_ERROR);
        }
    }

    /**
     * 获取服务二级分类失败返回方法
     *
     * @param s
     */
    @Override
    public void failer(String s) {

    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the camera, so jsonMap and
        // advancePayment are parsed again from the same extra.
        super.onResume();
        String orderInfo = getIntent().getStringExtra("orderInfo");
        Gson gson = new Gson();
        // Gson deserializes the extra straight into a JsonMap, the type every later getString call
        // uses.
        jsonMap = gson.fromJson(orderInfo, new TypeToken<JsonMap>() {
        }.getType());
        advancePayment = jsonMap.getString("advancePayment");
        initResultView(jsonMap);
    }

    private void initResultView(JsonMap jsonMap) {
        // Province, city, district and street are joined with no separator.
        String startServerAddressValue = jsonMap.getString("province") + jsonMap.getString("city") + jsonMap.getString("district") + jsonMap.getString("address");
        startServerName.setText(jsonMap.getString("publisherNickname"));
        startServerPhone.setText(jsonMap.getString("phone"));
        startServerAddress.setText(startServerAddressValue);
        startServerOrderCode.setText(jsonMap.getString("code"));
        startServerOrderType.setText(jsonMap.getString("title"));
    }

    private void requestClassification() {
        // The host is BASE_URL when Api.isRelase is set, otherwise BASE_TEST_URL or the third
        // constant, depending on Api.isUserRelaseOrLocal.
        HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL) + "customerDisplay/appletsWork/findWork")
                .addHeaders("Content-Type", Api.URLENCODE_CONTENT_TYPE)
                .setParameter(new Parameter().
                        add("pid", jsonMap.getString("workId")))
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            // This local jsonMap hides the activity's order map only inside this
                            // callback.
                            JsonMap jsonMap = JsonMap.parse(response);
                            JsonList result = jsonMap.getList("data");
                            // If flag is true the data list goes to the adapter. A false flag or a
                            // transport error both show the server error toast.
                            if (jsonMap.getBoolean("flag")) {
                                startServerSeleteServerAdapter.setData(StartServerActivity.this, result);
                                startServerSeleteServerAdapter.notifyDataSetChanged();
                                // Attached only here, so the popup list is empty until the
                                // response arrives.
                                startServerSeleteServerRlv.setAdapter(startServerSeleteServerAdapter);
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }

    /**
     * Real paths of the photos, rebuilt on every start press and handed to Luban.
     */
    private List<String> startServerImageList = new ArrayList<>();

    /**
     * 开始服务
     * code: 订单Code
     * startDetails	String	否	服务备注
     * wid	Int	是	现场服务二级分类ID
     * lat
     * lon
     * number
     */
    private void requestStartServer(AMapLocation aMapLocation) {
        // Kept so the response handler can close the loading dialog on every outcome.
        TipDialog loadDialog = WaitDialog.show(this, ToastContent.LOADING_MSG);
        // "number" is read from the quantity field when the location arrives, not when the button
        // was pressed. "startDetails" is always empty, and "imageList" carries the compressed
        // files.
        Parameter parameter = new Parameter()
                .add("code", jsonMap.getString("code"))
                .add("startDetails", "")
                .add("wid", seleteServerClassification.get("wid"))
                .add("lat", aMapLocation.getLatitude())
                .add("lon", aMapLocation.getLongitude())
                .add("number", startServerServerNum.getText().toString().trim())
                .add("imageList", files);
        // The host is BASE_URL when Api.isRelase is set, otherwise one of two constants chosen by
        // Api.isOrderRelaseOrLocal. The stored "token" from SPUtils is sent as Authorization.
        HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isOrderRelaseOrLocal ? Api.BASE_TIANYIYUN_URL : Api.CAOWEI_SERVICE_URL) + "appletsOrder/order/startService")
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                .setMediaType(MediaType.parse("image/*"))
                .setParameter(parameter)
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onUpload(float progress, long uploadSize, long totalSize, boolean isDone) {
                        // Progress is only logged; the screen shows just the loading dialog.
                        LogUtils.a("进度 " + progress + " 已上传字节数= " + uploadSize + "总字节数= " + totalSize + "是否已完成=" + isDone);
                    }
                })
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        loadDialog.doDismiss();
                        if (error == null) {
                            JsonMap jsonMap = JsonMap.parse(response);
                            if (jsonMap.getBoolean("flag")) {
                                // The order detail screen is closed first, so finishing this one
                                // doesn't return to it.
                                FinishActivityManager.getManager().finishActivity(OrderDetailActivity.class);
                                ToastUtils.showShort(ToastContent.GO_TO_SERVER);
                                finish();
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }
                        } else {
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }
                    }
                })
                .doPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with CHOOSE_REQUEST is handled; a cancelled camera leaves the photos
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // 图片选择结果回调
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                        // New photos are appended to the ones already taken. The adapter already
                        // holds this list, so setList only reassigns the same reference.
                        selectList.addAll(list);
                        imageAdapter.setList(selectList);
                        // A full refresh recomputes the item count, which hides the add tile once
                        // four photos are held.
                        imageAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    /**
     * Bottom popup listing the services to choose from; each one that opens builds its own list
     * adapter.
     */
    public class CustomCoupnPopup extends BottomPopupView {

        public CustomCoupnPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onCreate() {
            super.onCreate();
            TitleBar startServerSeleteServerTitleBar = findViewById(R.id.startServerSeleteServerTitleBar);
            Utils.immersiveStatusBar(StartServerActivity.this, startServerSeleteServerTitleBar);
            // Writes the activity's fields, so requestClassification's response fills this popup's
            // list.
            startServerSeleteServerRlv = findViewById(R.id.startServerSeleteServerRlv);
            startServerSeleteServerAdapter = new StartServerSeleteServerAdapter();
            startServerSeleteServerRlv.setLayoutManager(new LinearLayoutManager(StartServerActivity.this, LinearLayoutManager.VERTICAL, false));
            // The list request starts as soon as the popup is created.
            requestClassification();
            startServerSeleteServerTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    // Closes the popup through the activity's reference, the same one a row tap
                    // uses.
                    serverContentPopu.dismiss();
                }

                @Override
                public void onTitleClick(View v) {
                }

                @Override
                public void onRightClick(View v) {
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            // Layout with the popup's title bar and the service list.
            return R.layout.start_server_selete_server_item;
        }
    }
}
