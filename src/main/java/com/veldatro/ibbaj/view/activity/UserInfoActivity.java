/*
 * Lets the signed-in user change their nickname and avatar and send the change to the server.
 * Stored preferences supply the nickname, the avatar path, the uid and the token. initView wires
 * the click handlers and then fills the screen from those values. An avatar picked with the camera
 * or gallery returns through onActivityResult, which compresses it into files. The save button
 * checks the name, builds an AES-encrypted, Base64-encoded payload and calls
 * requestUpdataUserInfo. That method posts with or without the image, and on success stores the
 * nickname and closes the screen.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import baseokhttp3.MediaType;
import baseokhttp3.MultipartBody;
import baseokhttp3.RequestBody;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.listener.UploadProgressListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.base.utils.listener.CustomListenter;
import com.veldatro.base.utils.loadimage.GlideEngine;
import com.veldatro.base.utils.toastcontent.LogContent;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.tamsiree.rxkit.RxRegTool;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * initPresenter returns null, so no presenter is involved and the network calls are made directly
 * from this activity.
 */
public class UserInfoActivity extends BaseMvpActivity {

    @BindView(R.id.userInfoTitleBar)
    TitleBar userInfoTitleBar;
    @BindView(R.id.userInfoImage)
    CircleImageView userInfoImage;
    @BindView(R.id.userInfoName)
    TextView userInfoName;
    @BindView(R.id.userInfoBtn)
    ImageView userInfoBtn;
    /**
     * Multipart part named "file", built from the first compressed image after a pick.
     */
    private MultipartBody.Part body;
    /**
     * Compressed images from the latest pick. A non-empty list means a new avatar is pending: it
     * allows saving an unchanged nickname and selects the upload branch of the request.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Payload string appended to the request URL: Base64 of the AES ciphertext of the JSON
     * parameters, rebuilt on each save click.
     */
    private String encode;

    @Override
    protected int bindLayoutId() {
        return R.layout.user_info_activity;
    }


    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // Listeners are attached first, then the label and image are filled from stored
        // preferences.
        initClick();
        initUserInfo();
    }


    private void initClick() {
        userInfoTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
        userInfoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 opens the camera and index 1 the gallery. Both use request code 909, so
                // one branch in onActivityResult handles either source.
                BottomMenu.show(UserInfoActivity.this, new String[]{"相机", "相册",}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        if (index == 0) {
                            PictureSelector.create(UserInfoActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(909);
                        } else if (index == 1) {
                            // Min and max selection of 1 means exactly one image comes back, which
                            // the later get(0) relies on.
                            PictureSelector.create(UserInfoActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_WeChat_style)
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(909);
                        }
                    }
                });
            }
        });
        userInfoName.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                InputDialog.build(UserInfoActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setInputInfo(new InputInfo().setMAX_LENGTH(9))//设置最多字数
                        .setTitle("提示")
                        .setMessage("请输入修改的昵称,最多九个汉字")
                        .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                                if (!TextUtils.isEmpty(inputStr)) {
                                    // Only the label changes here; nothing is saved until the save
                                    // button is pressed.
                                    userInfoName.setText(inputStr);
                                    return false;
                                } else {
                                    ToastUtils.showShort("昵称不可为空");
                                    return true;
                                }
                            }
                        })
                        .show();
            }
        });
        userInfoBtn.setOnClickListener(new CustomListenter() {
            @Override
            protected void onSingleClick() {
                if (!Utils.isNetwork()) {

                } else {
                    // The payload carries the stored uid, the trimmed nickname from the label, and
                    // the stored avatar path.
                    Map<String, String> parmas = new HashMap<String, String>();
                    parmas.put("uid", SPUtils.getInstance().getString("uid"));
                    parmas.put("nickname", userInfoName.getText().toString().trim());
                    // The stored avatar value may be a fixed no-avatar marker string; in that case
                    // an empty path is sent instead of the marker.
                    if (!"当前用户没有头像".equals(SPUtils.getInstance().getString("userIcon"))) {
                        parmas.put("path", SPUtils.getInstance().getString("userIcon"));
                    } else {
                        parmas.put("path", "");
                    }
                    // Parameters → JSON → AES encrypt → Base64 of the ciphertext string's bytes.
                    String jsonMediator = new Gson().toJson(parmas);
                    try {
                        String encrypt = AESOperator.getInstance().encrypt(jsonMediator);
                        encode = Base64Utils.encode(encrypt.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Validation order: the name must be non-empty and must pass RxRegTool.isChz.
                    // After that, a changed name is always submitted. An unchanged name is
                    // submitted only if an image is pending. For example, name equal to the stored
                    // nickName with files empty shows the "not modified" toast and sends nothing.
                    if (!TextUtils.isEmpty(userInfoName.getText().toString())) {
                        boolean chinese = RxRegTool.isChz(userInfoName.getText().toString());
                        if (chinese) {
                            if (!userInfoName.getText().toString().equals(SPUtils.getInstance().getString("nickName"))) {
                                requestUpdataUserInfo(encode);
                            } else {
                                if (files.size() > 0) {
                                    requestUpdataUserInfo(encode);
                                } else {
                                    ToastUtils.showLong("您还没有修改您的信息");
                                }
                            }
                        } else {
                            ToastUtils.showLong("请您正确填写您的用户名");
                        }
                    } else {
                        ToastUtils.showLong("请您填写您的用户名");
                    }
                }
            }
        });
    }

    private void initUserInfo() {
        userInfoName.setText(SPUtils.getInstance().getString("nickName"));
        // Skips loading when the stored avatar is the no-avatar marker, leaving the layout's
        // default image.
        if (!SPUtils.getInstance().getString("userIcon").equals("当前用户没有头像")) {
            // The full image URL is the release or debug image base, chosen by Api.isRelase,
            // followed by the stored relative avatar path.
            Glide.with(this).load((Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL) + SPUtils.getInstance().getString("userIcon")).into(userInfoImage);

        }
    }


    /**
     * description: 调用接口提交修改的用户信息
     */
    private void requestUpdataUserInfo(String encode) {
        // The wait dialog is dismissed at the start of either response callback, on both success
        // and error.
        TipDialog show = WaitDialog.show(UserInfoActivity.this, ToastContent.LOADING_MSG);
        // The upload branch attaches the compressed files; the other branch posts only the encoded
        // payload already in the URL.
        if (files.size() > 0) {
            // The base URL comes from Api.isRelase first, then Api.isUserRelaseOrLocal picks
            // between the test base and the third base constant; the encoded payload is the last
            // path segment.
            HttpRequest.build(UserInfoActivity.this, (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL) + "customerUser/user/updateUserDetails/" + encode)
                    .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                    .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                    .addParameter("file", files)
                    .setMediaType(MediaType.parse("image/*"))
                    .setUploadProgressListener(new UploadProgressListener() {
                        @Override
                        public void onUpload(float progress, long uploadSize, long totalSize, boolean isDone) {
                            // Upload progress is only logged; the UI shows just the wait dialog.
                            LogUtils.a("进度 " + progress + " 已上传字节数= " + uploadSize + "总字节数= " + totalSize + "是否已完成=" + isDone);
                        }
                    })
                    .setResponseListener(new ResponseListener() {
                        @Override
                        public void onResponse(String response, Exception error) {
                            show.doDismiss();
                            if (error == null) {
                                JsonMap jsonMap = JsonMap.parse(response);
                                // The server reports success through the boolean "flag" field;
                                // false is shown as the same server-error toast as a transport
                                // error.
                                boolean flag = jsonMap.getBoolean("flag");
                                if (flag) {
                                    ToastUtils.showShort("修改成功");
                                    // Only the nickname is written back. A later save with the
                                    // same name is then refused unless a new image is picked.
                                    SPUtils.getInstance().put("nickName", userInfoName.getText().toString().trim());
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
        } else {
            // The request parameters are logged before the request is sent.
            LogUtils.a(LogContent.REQUEST_PARAMETERS + encode);
            HttpRequest.build(UserInfoActivity.this, (Api.isRelase ? Api.BASE_URL : Api.isUserRelaseOrLocal ? Api.BASE_TEST_URL : Api.CAOWEI_USER_URL) + "customerUser/user/updateUserDetails/" + encode)
                    .addHeaders("Authorization", SPUtils.getInstance().getString("token"))
                    .addHeaders("Content-Type", Api.FRMODATA_CONTENT_TYPE)
                    .setResponseListener(new ResponseListener() {
                        @Override
                        public void onResponse(String response, Exception error) {
                            show.doDismiss();
                            if (error == null) {
                                JsonMap jsonMap = JsonMap.parse(response);
                                boolean flag = jsonMap.getBoolean("flag");
                                if (flag) {
                                    ToastUtils.showShort("修改成功");
                                    SPUtils.getInstance().put("nickName", userInfoName.getText().toString().trim());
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carrying request code 909 from either picker are processed.
        if (resultCode == RESULT_OK) {
            if (requestCode == 909) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                try {
                    // Luban's get() compresses on the calling thread using the picked file's real
                    // path. The preview is loaded from getPath, so the shown image is the
                    // uncompressed pick.
                    files = Luban.with(UserInfoActivity.this).load(selectList.get(0).getRealPath()).get();
                    Glide.with(UserInfoActivity.this).load(selectList.get(0).getPath()).into(userInfoImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // files is still empty when the first pick could not be compressed.
                if (files.size() > 0) {
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("image/*"), files.get(0));
                    body =
                            MultipartBody.Part.createFormData("file", files.get(0).getName(), requestFile);
                }
            }
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is attached to this screen.
        return null;
    }

    @Override
    protected void initImmersion() {
        // Makes the status bar immersive, with the title bar placed beneath it.
        Utils.immersiveStatusBar(this, userInfoTitleBar);
    }
}
