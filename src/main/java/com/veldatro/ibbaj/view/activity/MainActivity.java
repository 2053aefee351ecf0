/*
 * Main screen that hosts four tab fragments in a bottom navigation bar; tabs 1 to 3 open only for
 * users whose stored "type" is 2. Every resume checks the network and then asks the server for the
 * newest version. When that version is newer and marked forced, a popup that cannot be dismissed
 * offers the download. The downloaded APK is installed only if its package name and signatures
 * match the running app, and two back presses within 1500 ms exit the app.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.OnDownloadListener;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.next.easynavigation.view.EasyNavigationBar;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.activitymanger.FinishActivityManager;
import com.veldatro.base.utils.toastcontent.ToastContent;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.view.fragment.HomeFragment;
import com.veldatro.ibbaj.view.fragment.MyFragment;
import com.veldatro.ibbaj.view.fragment.OrderFragment;
import com.veldatro.ibbaj.view.fragment.PublicOrderFragment;
import com.veldatro.ibbaj.view.views.progress.NumberProgressBar;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseMvpActivity {

    @BindView(R.id.easyNavigationBar)
    EasyNavigationBar easyNavigationBar;

    /**
     * Time of the last back press that showed the exit hint; because it starts at 0, the first
     * press always shows the hint.
     */
    private long mExitTime;
    /**
     * The titles and both icon arrays line up by index with mFragments: 0 is HomeFragment, 1
     * PublicOrderFragment, 2 OrderFragment and 3 MyFragment.
     */
    private String[] title={"首页","市场","订单","我的"};
    private int[] unSeleteIcon={R.drawable.home_unselected,R.drawable.public_order_unseleted,R.drawable.order_unselected,R.drawable.my_unselected};
    private int[] seleteIcon={R.drawable.home_selected,R.drawable.public_order_seleted,R.drawable.order_selected,R.drawable.my_selected};

    private BasePopupView updataDialog;
    /**
     * Filled by initUpdateApp before the popup is built; UpdateAppVersion.onCreate reads the
     * version and details text from it.
     */
    private JsonMap data;
    /**
     * Path taken from the version response and appended to the base address chosen in downloadApk.
     */
    private String appAddress;

    private List<Fragment> mFragments=new ArrayList<>();


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_main;

    }

    @Override
    protected void init() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }



    @Override
    protected void initView() {
        // The order added here must match the title and icon arrays above.
        mFragments.add(new HomeFragment());
        mFragments.add(new PublicOrderFragment());
        mFragments.add(new OrderFragment());
        mFragments.add(new MyFragment());

        easyNavigationBar.titleItems(title)
                .normalIconItems(unSeleteIcon)
                .selectIconItems(seleteIcon)
                .selectTextColor(Color.parseColor("#ED6C1D"))
                .normalTextColor(Color.parseColor("#777777"))
                .fragmentList(mFragments)
                .fragmentManager(getSupportFragmentManager())
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {

                        // Returning true stops the tab switch after the notice, and false lets it
                        // go ahead. For example, with type 1 a tap on position 2 shows the notice
                        // and the current tab stays; position 0 always falls through to false.
                        if(position==1){
                            if(SPUtils.getInstance().getInt("type")==2){
                                return false;
                            }else{
                                ToastUtils.showShort(com.veldatro.base.utils.toastcontent.ToastContent.DONT_SERVICE);
                                return true;
                            }

                        }else if(position==2){
                            if(SPUtils.getInstance().getInt("type")==2){
                                return false;
                            }else{
                                ToastUtils.showShort(com.veldatro.base.utils.toastcontent.ToastContent.DONT_SERVICE);
                                return true;
                            }


                        }else if(position==3){
                            if(SPUtils.getInstance().getInt("type")==2){
                                return false;
                            }else{
                                ToastUtils.showShort(com.veldatro.base.utils.toastcontent.ToastContent.DONT_SERVICE);
                                return true;
                            }

                        }

                        return false;

                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        return false;
                    }
                })
                .setOnTabLoadListener(new EasyNavigationBar.OnTabLoadListener() {
                    @Override
                    public void onTabLoadCompleteEvent() {

                    }
                })
                .build();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the version check repeats each time the user returns to this
        // screen; when offline it only shows the network notice.
        if(!Utils.isNetwork()){
            ToastUtils.showShort(ToastContent.NETWORK_ERROR);
        }else{
            requestUpdateApp();
        }

    }

    private void requestUpdateApp(){
        String url="";
        // The base address comes from the two Api switches: isRelase selects BASE_URL, and
        // otherwise isUserRelaseOrLocal chooses between BASE_TEST_URL and CAOWEI_USER_URL.
        if(Api.isRelase){
            url=Api.BASE_URL;
        }else{
            if(Api.isUserRelaseOrLocal){
                url=Api.BASE_TEST_URL;
            }else{
                url=Api.CAOWEI_USER_URL;
            }
        }

        HttpRequest.build(this, url+"customerDisplay/serviceProviderAppVersion/findNewServiceProviderAppVersion")
                .setResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {
                        // Only a response with no error and "flag" true moves on to the update
                        // check; a transport error and a false flag both show the same server
                        // error notice.
                        if(error==null){

                            JsonMap json = JsonMap.parse(response);
                            if(json.getBoolean("flag")){
                                initUpdateApp(json);
                            }else{
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }

                        }else{
                            ToastUtils.showShort(ToastContent.SERVER_ERROR);
                        }

                    }

                }).doPost();

    }

    private void initUpdateApp(JsonMap json){

        data = json.getJsonMap("data");
        String appletsVersion = data.getString("appletsVersion");
        //检查是否需要更新
        boolean isUpdata = Utils.isUpdata(AppUtils.getAppVersionName(), appletsVersion);
        // Utils.isUpdata compares the installed version name with the server's; when it reports no
        // update, or the update is not forced, nothing is shown.
        if(isUpdata){
            appAddress=data.getString("appletsAddress");
            boolean mandatory = data.getBoolean("appletsForceUpdate");

            // Only a forced update opens the popup. The popup blocks outside taps and back, so it
            // stays until a verified install starts. A later resume shows the same popup again.
            if(mandatory){
                // Built once and kept, so later resumes show the same popup instance instead of
                // stacking new ones.
                if(updataDialog==null){
                    updataDialog =
                            new XPopup.Builder(MainActivity.this)
                                    .dismissOnTouchOutside(false)//点击弹框外部不让弹框消失
                                    .dismissOnBackPressed(false)//返回键不让弹框消失
                                    .asCustom(new UpdateAppVersion(this));
                }
                updataDialog.show();

            }
        }
    }



    /**
     * Update popup that shows the new version and its details from data and starts the download
     * from its button.
     */
    public class UpdateAppVersion extends CenterPopupView{

        private NumberProgressBar updateAppProgressBar;
        private TextView updateAppVersion;
        private TextView updateAppContent;
        private TextView updateAppYes;

        public UpdateAppVersion(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            updateAppProgressBar=findViewById(R.id.updateAppProgressBar);
            updateAppVersion=findViewById(R.id.updateAppVersion);
            updateAppContent=findViewById(R.id.updateAppContent);
            updateAppYes=findViewById(R.id.updateAppYes);

            // Reads data when the popup is created, so initUpdateApp has to run first; the order
            // in which the popup is built ensures that.
            updateAppVersion.setText("版本号 : "+data.getString("appletsVersion"));
            updateAppContent.setText(data.getString("appletsDetails"));

            updateAppYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!Utils.isNetwork()){
                        ToastUtils.showShort(ToastContent.NETWORK_ERROR);
                    }else{
                        updateAppProgressBar.setVisibility(View.VISIBLE);
                        // Disabling the button prevents a second download while one is running;
                        // the download callbacks turn it back on.
                        updateAppYes.setEnabled(false);
                        downloadApk(updateAppYes,updateAppProgressBar);
                    }


                }
            });

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.update_app_item;
        }
    }

    private void downloadApk(TextView yes,NumberProgressBar updateAppProgressBar){
        // This is a static setting on BaseOkHttp, so the value 60 stays in effect for requests
        // made after this one.
        BaseOkHttp.TIME_OUT_DURATION=60;
        // The download uses the image base address rather than the API one, and isRelase again
        // picks which.
        String address=Api.isRelase ? Api.BASE_RELEASE_IMG_URL : Api.BASE_DEBUG_IMG_URL;

        // Saves to BaseOkHttpV3/to-future.apk under the external storage root, and every download
        // uses this same path.
        HttpRequest.build(MainActivity.this,address+appAddress)
                .doDownload(
                        //下载文件保存的位置 (文件对象)
                        new File(new File(
                                Environment.getExternalStorageDirectory().getAbsolutePath(),//sd卡根目录
                                "BaseOkHttpV3"), "to-future.apk"),//保存的文件名
                        new OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                //下载成功，返回下载好的文件对象
                                WaitDialog.show(MainActivity.this, "下载成功，即将跳转到安装界面...", TipDialog.TYPE.SUCCESS)
                                        .setTipTime(1500)
                                        .setOnDismissListener(new OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                // Re-enabled first, so a failed check still leaves
                                                // the button usable for another try.
                                                yes.setEnabled(true);
                                                // The popup closes and the installer opens only for
                                                // a verified file; otherwise the file is deleted and
                                                // the popup stays open.
                                                if(isSignedLikeThisApp(file)){
                                                    updataDialog.dismiss();
                                                    AppUtils.installApp(file);
                                                }else{
                                                    file.delete();
                                                    ToastUtils.showShort(ToastContent.SERVER_ERROR);
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onDownloadFailed(Exception error) {
                                //下载失败
                                yes.setEnabled(true);
                                // The button is usable again, and the progress bar stays visible
                                // with its last value.
                                ToastUtils.showShort(ToastContent.SERVER_ERROR);
                            }

                            @Override
                            public void onDownloading(int progress) {
                                //实时更新进度
                                updateAppProgressBar.setProgress(progress);
                            }
                        });
    }

    /**
     * Returns true only when the APK parses, carries at least one signature, declares this app's
     * package name, and has a signature array equal, element by element in the same order, to the
     * installed one. Any other case gives false, including a lookup of the installed package that
     * fails.
     */
    private boolean isSignedLikeThisApp(File apk){
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if(archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)){
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    @Override
    protected void initImmersion() {
        // initImmersion always asks for the light status bar variant.
        setTranslucentStatus(true);
    }

    @Override
    protected void setTranslucentStatus(boolean on) {
        // On 5.0 and later the translucent flag is cleared so the bar can be coloured, content is
        // laid out behind it, and the colour is set to transparent; passing true also adds the
        // light-bar flag. On 4.4 the translucent flag is the only step taken.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏透明
            Window window = getWindow();
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if(on) window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            else window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 设置状态栏的颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Worked case: with mExitTime at 0, a press at 10000 ms gives a gap over 1500, so the
            // hint shows and mExitTime becomes 10000; a press at 11000 gives a gap of 1000 and
            // exits.
            if(System.currentTimeMillis()-mExitTime> 1500){
                ToastUtils.showShort("再按一次退出登录");
                mExitTime=System.currentTimeMillis();
            }else{
                FinishActivityManager.getManager().exitApp();
            }
            // Returning true consumes back, so the default handling never finishes the activity.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
