/*
 * Shows a web page, whose address arrives in the "linkUrl" intent extra, inside a WebView under a
 * title bar whose left button closes the screen. initWebView sets up JavaScript, storage, zoom and
 * caching before anything is loaded. The page itself is loaded from onResume.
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

public class BannerWebActivity extends BaseMvpActivity {


    @BindView(R.id.homeBannerTitleBar)
    TitleBar homeBannerTitleBar;
    @BindView(R.id.homeBannerWeb)
    WebView homeBannerWeb;

    @Override
    protected void initView() {
        initWebView();

        homeBannerTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
    }

    private void initWebView() {
        homeBannerWeb.getSettings().setDatabaseEnabled(true);
        WebSettings settings=homeBannerWeb.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages loaded over HTTPS will not pull in HTTP subresources; this setting only exists
            // from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Every load goes to the network instead of the HTTP cache, so the banner page always
        // reflects the server's current copy.
        homeBannerWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        homeBannerWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        homeBannerWeb.getSettings().setJavaScriptEnabled(true);
        homeBannerWeb.getSettings().setBuiltInZoomControls(true);
        // Wide viewport together with overview mode scales a desktop-width page down to fit the
        // screen width on first display.
        homeBannerWeb.getSettings().setLoadWithOverviewMode(true);
        homeBannerWeb.getSettings().setUseWideViewPort(true);
        homeBannerWeb.getSettings().setDisplayZoomControls(false);

        homeBannerWeb.getSettings().setAllowContentAccess(true);
        homeBannerWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        homeBannerWeb.getSettings().setDomStorageEnabled(true);
        homeBannerWeb.getSettings().setDatabaseEnabled(true);
        homeBannerWeb.getSettings().setAllowFileAccess(true);
        homeBannerWeb.getSettings().setAppCacheEnabled(true);

        // Setting a plain WebViewClient keeps link clicks inside this WebView instead of handing
        // them to an external browser.
        homeBannerWeb.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initImmersion() {
        /***
         * 设置状态栏的颜色
         */
        Utils.immersiveStatusBar(this, homeBannerTitleBar);
    }

    @Override
    protected void onResume() {
        // The extra's URL is loaded on the first resume only, so a later one keeps the in-page
        // navigation.
        super.onResume();
        Intent intent = getIntent();
        String bannerUrl = intent.getStringExtra("linkUrl");
        if (homeBannerWeb.getUrl() == null) {
            homeBannerWeb.loadUrl(bannerUrl);
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.banner_web_actiivty;
    }

    @Override
    protected void init() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
