/*
 * Shows the account settings screen: a profile picture preview, links to the profile and password
 * screens, and logout. Each onResume clears the preview list and, when the network is up,
 * requestUserInfo fetches the user details, loads the picture with Glide and puts one preview
 * entry into icon, which the picture tap opens. Logout, after a confirmation dialog, removes the
 * saved session keys from SPUtils, asks FinishActivityManager to finish all activities and starts
 * LoginActivity.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.activitymanger.FinishActivityManager;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.loadimage.GlideEngine;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends BaseMvpActivity {

    @BindView(R.id.settingTitleBar)
    TitleBar settingTitleBar;
    @BindView(R.id.settingMeIcon)
    CircleImageView settingMeIcon;
    @BindView(R.id.settingAppVersion)
    TextView settingAppVersion;
    @BindView(R.id.settingStartInfo)
    TextView settingStartInfo;
    @BindView(R.id.settingStartUpdataPwd)
    TextView settingStartUpdataPwd;
    @BindView(R.id.settingOutLogin)
    ImageView settingOutLogin;

    /**
     * Source list for the full-screen preview; it is emptied on every resume and gets one entry
     * per successful user-details response.
     */
    private List<LocalMedia> icon = new ArrayList<>();

    @Override
    protected void init() {

    }

    /**
     * No presenter; the user-details request is made directly here.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Attaches every click handler; called from initView.
     */
    private void initClick() {
        settingTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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

        settingMeIcon.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Opens the preview at index 0 of icon, once requestUserInfo has added an entry.
                if (icon.size() > 0) {
                    PictureSelector.create(SettingActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, icon);
                }
            }
        });

        // When the user comes back from UserInfoActivity, onResume fetches the details again, so a
        // changed picture shows up.
        settingStartInfo.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                startActivity(new Intent(SettingActivity.this,UserInfoActivity.class));
            }
        });

        settingStartUpdataPwd.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                Intent intent = new Intent(SettingActivity.this, UpdatePassWordActivity.class);
                intent.putExtra("updataPass",true);
                startActivity(intent);
            }
        });

        settingOutLogin.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                // Nothing is cleared until the user confirms; the cancel button only closes the
                // dialog.
                MessageDialog.build(SettingActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitle("退出登录")
                        .setMessage("您确定退出登录吗?")
                        .setOkButton("确定", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Session data is removed before the activities are finished, so
                                // the login screen opens without a saved uid or token.
                                outLoginClearSP();
                                FinishActivityManager.getManager().finishAllActivity();
                                startActivity(new Intent(SettingActivity.this,LoginActivity.class));
                                baseDialog.doDismiss();
                                return true;
                            }
                        })
                        .setCancelButton("取消")
                        .show();
            }
        });
    }

    /**
     * Removes the saved login, identity and account keys one by one, including the walletPassword
     * value SetWalletPasswordActivity stores; a key that was never saved is simply not there to
     * remove.
     */
    private void outLoginClearSP() {
        SPUtils.getInstance().remove("namePwdLogin");
        SPUtils.getInstance().remove("phoneCodeLogin");
        SPUtils.getInstance().remove("uid");
        SPUtils.getInstance().remove("type");
        SPUtils.getInstance().remove("nickName");
        SPUtils.getInstance().remove("walletPassword");
        SPUtils.getInstance().remove("token");
        SPUtils.getInstance().remove("workId");
        SPUtils.getInstance().remove("userIcon");
        SPUtils.getInstance().remove("phone");
        SPUtils.getInstance().remove("hxUserImId");
        SPUtils.getInstance().remove("token");
        SPUtils.getInstance().remove("companyId");
        SPUtils.getInstance().remove("refreshToken");
        SPUtils.getInstance().remove("tokenCacheOutTime");
        SPUtils.getInstance().remove("alipayAccount");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before each request, so returning to the screen replaces the preview entry
        // instead of adding a second one.
        icon.clear();
        // When offline, only a toast is shown and icon stays empty, so tapping the picture does
        // nothing until a later resume succeeds.
        if (!Utils.isNetwork()) {
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        } else {
            requestUserInfo();
        }
    }

    /**
     * Sends the saved uid, encrypted with AESOperator and Base64-encoded, as the last path segment
     * of the user-details URL.
     */
    private void requestUserInfo() {
        HashMap map = new HashMap();
        map.put("uid", SPUtils.getInstance().getString("uid"));
        String jsonMap = new Gson().toJson(map);

        try {
            String byteUrl = Base64Utils.encode(AESOperator.getInstance().encrypt(jsonMap).getBytes());
            // The host comes from the Api flags: BASE_URL when isRelase is set, otherwise
            // BASE_TEST_URL when isUserRelaseOrLocal is set, otherwise a third configured address.
            HttpRequest.build(this, (Api.isRelase ? Api.BASE_URL : (Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL)) + "customerUser/user/getUserDetails/" + byteUrl)
                    .addHeaders("Content-Type", Api.JSON_CONTENT_TYPE)
                    .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                    .setResponseListener(new ResponseListener() {
                        @Override
                        public void onResponse(String s, Exception e) {
                            if (e == null) {
                                JsonMap map = JsonMap.parse(s);
                                // A false flag gives SERVER_ERROR and a transport exception gives
                                // SERVER_EXCEPTION; in both cases icon stays empty.
                                if (map.getBoolean("flag")) {
                                    JsonMap data = map.getJsonMap("data");
                                    LocalMedia localMedia = new LocalMedia();
                                    // A non-empty headimg is a relative path joined to the release
                                    // or debug image host chosen by isRelase; the same full URL
                                    // feeds Glide and the preview entry, while only the relative
                                    // value is cached under userIcon.
                                    if (!data.getString("headimg").isEmpty()) {
                                        Glide
                                                .with(SettingActivity.this)
                                                .load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + data.getString("headimg"))
                                                .into(settingMeIcon);
                                        localMedia.setPath((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + data.getString("headimg"));
                                        icon.add(localMedia);
                                        SPUtils.getInstance().put("userIcon", data.getString("headimg"));
                                    } else {
                                        // With no headimg, the preview shows the default picture.
                                        localMedia.setPath("android.resource://" + getPackageName() + "/" + R.drawable.service_pic);
                                        icon.add(localMedia);
                                    }

                                } else {
                                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                                }
                            } else {
                                ToastUtils.showShort(ToastContent.SERVER_EXCEPTION);
                            }
                        }
                    }).doPost();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        initClick();
        // The version label is the fixed text V1.0.0, not a value read from the installed package.
        settingAppVersion.setText("V1.0.0");
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(SettingActivity.this, settingTitleBar);
    }
}
