/*
 * Shows the user's current company from the intent extras and lets them join a company by scanning
 * a QR code or leave the current one. onResume copies the extras into companyBundle and shows the
 * company card only when the bundle holds exactly four entries. The right title action checks the
 * network and the camera permission, then starts the scanner; numeric scan content is sent as a
 * join request with type 1. The leave button sends type -1 instead. Both paths build a
 * cid/sid/type map, serialize it with Gson, AES-encrypt it, Base64-encode the bytes and hand the
 * result to requestOutCompany, which posts it and finishes the screen on a successful reply.
 */
package com.veldatro.ibbaj.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;

import java.util.HashMap;
import java.util.List;

public class CompanyActivity extends BaseMvpActivity {

    @BindView(R.id.companyTitleBar)
    TitleBar companyTitleBar;
    @BindView(R.id.companyName)
    TextView companyName;
    @BindView(R.id.companyType)
    TextView companyType;
    @BindView(R.id.companyAddress)
    TextView companyAddress;
    @BindView(R.id.outCompanyBtn)
    ImageView outCompanyBtn;
    @BindView(R.id.companyLayout)
    RelativeLayout companyLayout;
    @BindView(R.id.nullCompanyLayout)
    RelativeLayout nullCompanyLayout;

    /**
     * 接受的bundle
     */
    private Bundle companyBundle;

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        initViewClick();
    }

    /**
     * 初始化二维码扫描
     */
    private void initTwoDimensionalCode() {

        // Only configures the scanner screen; nothing is scanned until startScan below is called
        // with this config.
        QrConfig qrConfig=new QrConfig.Builder()
                .setDesText("(识别二维码)")//扫描框下文字
                .setShowDes(false)//是否显示扫描框下面文字
                .setShowLight(true)//显示手动打开灯光按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//是否显示从相册选择
                .setCornerColor(R.color.textJuse)//设置扫描框颜色
                .setLineColor(R.color.textJuse)//设置扫描线颜色
                .setLineSpeed(1000)//设置扫描线速度
                .setScanType(1)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(1)//设置扫描框类型（二维码还是条形码，默认为二维码）
                .setCustombarcodeformat(25)//This is required for custom scan type
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setNeedCrop(true)//是否需要识别后裁剪图片(只能拿到bitmap)
                .setIsOnlyCenter(false)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描二维码")//设置Tilte文字
                .setTitleBackgroudColor(R.color.textJuse)//设置状态栏颜色
                .setTitleTextColor(R.color.textJuse)//设置Title文字颜色
                .setShowZoom(false)//是否光照变暗后是否显示缩放
                .setAutoZoom(false)//是否自动缩放(综合体验来说，完美不如手动)
                .setFingerZoom(false)//是否双指缩放
                .setScreenOrientation(1)//设置屏幕方向
                .setDoubleEngine(true)//是否开启双引擎识别(只识别条形码情况下建议关闭,对二维码识别效果影响不大)
                .setOpenAlbumText("选择要识别的图片")//二维码图片识别界面的选择图片的提示文本
                .setLooperScan(false)//循环扫码，没有间隔
                .setLooperWaitTime(5000)//循环扫码间隔时间
                .setScanLineStyle(1)//设置扫描线的样式
                .setAutoLight(false)//自动灯光
                .setShowVibrator(false)//是否显示震动按钮
                .create();

        QrManager.getInstance()
                .init(qrConfig)
                .startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {

                        // Only all-numeric content is accepted as a company id and passed on as a
                        // join request; any other content is logged and the scan ends with no
                        // request sent.
                        if (Utils.isNumeric(result.getContent())) {
                            initAddCompanyHashMap(result.getContent(), 1);
                        }else {
                            LogUtils.a("扫描二维码有问题");
                        }
                    }
                });
    }

    private void initViewClick() {
        companyTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // When Utils.isNetwork() is false the click stops here and no permission request
                // or scan is started.
                if (!Utils.isNetwork()) {
                    return;
                }
                // With the camera already granted the scanner opens at once; otherwise the
                // permission is requested first, and the scanner opens only from the granted
                // callback.
                if (XXPermissions.hasPermission(CompanyActivity.this, Manifest.permission.CAMERA)) {

                    initTwoDimensionalCode();
                } else {
                    XXPermissions.with(CompanyActivity.this)
                            // 申请单个权限
                            .permission(Manifest.permission.CAMERA)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    initTwoDimensionalCode();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // On denial the user is sent to the app's system settings page
                                    // instead of the scanner.
                                    XXPermissions.startApplicationDetails(CompanyActivity.this);
                                }
                            });
                }
            }
        });

        //退出企业
        outCompanyBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                if (!Utils.isNetwork()) {
                    return;
                }
                // Type -1 marks a leave request; requestOutCompany reuses the same value to pick
                // the toast to show.
                initHashMap(-1);
            }
        });
    }

    private void initHashMap(int type) {
        HashMap<String, Object> companyMap = new HashMap<>();
        // cid is read as a long from the bundle here, while the join path puts the scanned id in
        // as a String, so Gson writes a JSON number here and a JSON string there.
        companyMap.put("cid", companyBundle.getLong("companyId"));
        companyMap.put("sid", SPUtils.getInstance().getString("uid"));
        companyMap.put("type", type);

        //实例化gson
        Gson companyGson = new Gson();
        String companyGsonStr = companyGson.toJson(companyMap);
        try {
            // encrypt returns a String whose bytes, in the platform default charset, are
            // Base64-encoded so the payload can be appended to the request URL.
            byte[] companyEncryptData = AESOperator.getInstance().encrypt(companyGsonStr).getBytes();
            //客户端base64加密
            String companyBase64Str = com.veldatro.base.utils.encryption.Base64Utils.encode(companyEncryptData);

            requestOutCompany(companyBase64Str, type);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加企业
     * @param companyId 企业ID
     * @param type 标示
     */
    private void initAddCompanyHashMap(String companyId, int type) {
        HashMap<String, Object> companyMap = new HashMap<>();
        // Same payload shape as initHashMap, but cid is the scanned text and type is 1 for
        // joining.
        companyMap.put("cid", companyId);
        companyMap.put("sid", SPUtils.getInstance().getString("uid"));
        companyMap.put("type", type);

        //实例化gson
        Gson companyGson = new Gson();
        String companyGsonStr = companyGson.toJson(companyMap);

        try {
            byte[] companyEncryptData = AESOperator.getInstance().encrypt(companyGsonStr).getBytes();
            //客户端base64加密
            String companyBase64Str = com.veldatro.base.utils.encryption.Base64Utils.encode(companyEncryptData);

            // Joining and leaving share one endpoint; the server tells them apart by the encrypted
            // type field.
            requestOutCompany(companyBase64Str, type);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加或者退出网络请求
     * @param encryptStr 加密的字符串
     * @param type 类型
     */
    private void requestOutCompany(String encryptStr, int type) {
        // The base URL is chosen by Api.isRelase first and then Api.isUserRelaseOrLocal, and the
        // encrypted payload is appended as the last path segment, so the POST carries no body set
        // here.
        HttpRequest httpRequest = HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL) + "customerUser/CompanyJoin/addComPanyJoinService/" + encryptStr);
        httpRequest
                .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        if (error == null) {
                            JsonMap addOutCompnayJsonMap = JsonMap.parse(response);
                            // When flag is false the server message is shown and the screen stays
                            // open.
                            if (addOutCompnayJsonMap.getBoolean("flag")) {

                                if (type == 1) {
                                    // An exact "操作成功" message is swapped for the waiting text in
                                    // ToastContent; any other message is shown as sent. The screen
                                    // closes in both cases.
                                    if (addOutCompnayJsonMap.getString("message").equals("操作成功")) {
                                        ToastUtils.showShort(ToastContent.ADD_COMPANY_WAITING);
                                    }else {
                                        ToastUtils.showShort(addOutCompnayJsonMap.getString("message"));
                                    }

                                    finish();
                                } else if (type == -1) {
                                    if (addOutCompnayJsonMap.getString("message").equals("操作成功")) {
                                        ToastUtils.showShort(ToastContent.OUT_COMPANY_WAITING);
                                    }else {
                                        ToastUtils.showShort(addOutCompnayJsonMap.getString("message"));
                                    }

                                    finish();
                                }
                            } else {
                                ToastUtils.showShort(addOutCompnayJsonMap.getString("message"));
                            }
                        } else {
                            // A non-null error, such as a failed connection, gets the generic
                            // server exception toast and the screen stays open.
                            ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                        }
                    }
                }).doPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so companyBundle always reflects the intent that started this
        // activity.
        companyBundle = getIntent().getExtras();
        // The check counts entries rather than names. The keys read here and in initHashMap are
        // companyId, companyName, companyType and companyAddress. Any other count leaves the
        // layouts as the XML defines them.
        if (companyBundle.size() == 4) {
            companyLayout.setVisibility(View.VISIBLE);
            // Emptying the right title removes the visible scan label while the user already has a
            // company; the title bar listener itself stays attached.
            companyTitleBar.setRightTitle("");
            nullCompanyLayout.setVisibility(View.GONE);

            companyName.setText(companyBundle.getString("companyName"));
            // Type 1 and 2 map to fixed labels; any other value leaves the type text unchanged.
            if (1 == companyBundle.getInt("companyType")) {
                companyType.setText("家政");
            } else if (2 == companyBundle.getInt("companyType")) {
                companyType.setText("物业");
            }
            companyAddress.setText(companyBundle.getString("companyAddress"));
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.company_activity;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, companyTitleBar);
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; all requests are made directly from this activity.
        return null;
    }
}
