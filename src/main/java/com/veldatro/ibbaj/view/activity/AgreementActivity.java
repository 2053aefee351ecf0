/*
 * Shows the user agreement or the privacy policy page in a WebView. initView wires the back button
 * and configures the WebView: no cache, JavaScript and DOM storage on, zoom gestures off,
 * scrollbars hidden. onResume then reads the "agreement" extra: 1 loads the user agreement, 2
 * loads the privacy policy, and each sets a matching title.
 */
package com.veldatro.ibbaj.view.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.ibbaj.R;

public class AgreementActivity extends BaseMvpActivity {

    @BindView(R.id.agreementTitleBar)
    TitleBar agreementTitleBar;
    @BindView(R.id.argeementWeb)
    WebView argeementWeb;

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        initViewClick();

        initWebView();
    }

    private void initViewClick() {
        agreementTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                AgreementActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    private void initWebView() {
        argeementWeb.getSettings().setDatabaseEnabled(true);
        WebSettings webSettings = argeementWeb.getSettings();
        // setMixedContentMode exists only from API 21. MIXED_CONTENT_ALWAYS_ALLOW lets http
        // resources load inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否使用JS
        webSettings.setJavaScriptEnabled(true);
        // 是否开启缩放手势支持
        webSettings.setBuiltInZoomControls(true);
        // 以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        // 是否显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        // Turning zoom support off here means the built-in zoom controls enabled above do not take
        // effect.
        webSettings.setSupportZoom(false);
        webSettings.setAllowContentAccess(true);
        // 确定HTML网页的优化模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 开启DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        argeementWeb.setHorizontalScrollBarEnabled(false);//水平不显示
        argeementWeb.setVerticalScrollBarEnabled(false); //垂直不显示

        // A plain WebViewClient keeps links opening inside this WebView instead of passing them to
        // another app.
        argeementWeb.setWebViewClient(new WebViewClient());
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.agreement_activity;
    }

    @Override
    protected void initImmersion() {
        Utils.immersiveStatusBar(this, agreementTitleBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // A missing extra gives 0, and 0 or any value other than 1 and 2 leaves the title
        // unchanged and the WebView empty.
        int agreement = intent.getIntExtra("agreement", 0);
        // Runs on every resume, so the page is loaded again each time the screen comes back.
        if (agreement == 1) {
            agreementTitleBar.setTitle("用户协议");
            argeementWeb.loadUrl("https://www.service-portal.example/RegistrationService");
        } else if (agreement == 2) {
            agreementTitleBar.setTitle("隐私协议");
            argeementWeb.loadUrl("https://www.service-portal.example/BBAJPrivacyPolicy");
        }
    }
}
