/*
 * Plays the main screen and its home tab for two accounts, a provider and a plain user, and checks
 * the printed output, views found through the host and records in the backend. Each test first
 * shapes the backend by setting a state flag, editing orders, users or lists, or replacing a
 * route, then logs in and reads the output with has and count. Some also act on the device through
 * Robolectric shadows, real time or the activity lifecycle.
 */
package com.veldatro.ibbaj;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, back key and update check, and the home tab. */
public class HomeTest extends JobTest {
    /**
     * The provider and the plain account share one password.
     */
    private static final String PROVIDER = "13800000001", USER = "13800000002", PWD = "123456";
    /**
     * Start of an apk step with a fixed path; each test appends the package name the file will
     * claim.
     */
    private static final String APK = "apk BaseOkHttpV3/to-future.apk ";

    private static int count(String s, String part) {
        // Splitting with limit -1 keeps trailing empty pieces, so there is one piece more than
        // there are matches: "xaxbx" split on "x" gives four pieces, three matches. Pattern.quote
        // makes the part match literally.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Fails on the first missing part, naming that part.
     */
    private static void has(String out, String... parts) {
        for (String p : parts) {
            assertTrue("missing " + p, out.contains(p));
        }
    }

    // A plain user's other tabs stay shut with the toast; back twice in a row leaves the app.
    @Test
    public void tabsNeedAProviderAndBackTwiceLeaves() {
        // Three blocked tabs give three toasts, and the home tab offers the provider registration
        // entry instead.
        String out = login(USER, PWD, "tapText 市场", "tapText 订单", "tapText 我的", "show");
        assertEquals(out, 3, count(out, "toast 你当前还没有注册师傅"));
        has(out, "homeStartServiceLayout");
        // Two back presses one step apart close MainActivity and leave nothing in front.
        has(play("back", "back"), "closed MainActivity");
        assertNull(host.front());
    }

    @Test
    public void providerTabsOpenAndASlowSecondBackOnlyHints() throws InterruptedException {
        // For a provider the market tab opens and lists a public order, with no blocking toast.
        String out = login(PROVIDER, PWD, "tapText 市场", "show");
        has(out, "publicOrderFragRlv", "publicOrderCode: \"BA20240602001\"");
        assertFalse(out, out.contains("没有注册师傅"));
        // Each back comes 1.6 s of real time after the one before, so neither counts as a second
        // press: both only hint, and MainActivity stays.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1600); // the app reads the wall clock, which steps do not move
            has(play("back", "show"), "toast 再按一次退出登录", "screen MainActivity");
        }
    }

    // A forced newer version: popup, download with progress, this app's package to the installer.
    @Test
    public void forcedUpdateDownloadsAndHandsThisAppsPackageToTheInstaller() {
        // offerUpdate makes the backend offer a newer version, shown in the popup on login.
        host.backend.state.addProperty("offerUpdate", true);
        String out = login(PROVIDER, PWD, "show");
        has(out, "dialog UpdateAppVersion", "updateAppVersion: \"版本号 : 1.0.1\"", "updateAppContent: \"1. 修复已知问题 2. 优化接单体验\"");
        View bar = null;
        // Keeps the first shown dialog's progress bar, to read again after the download.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            bar = bar != null ? bar : d.findViewById(R.id.updateAppProgressBar);
        }
        // The apk step makes the downloaded file read as this app's own package with the same
        // signatures; the download then ends in an install intent to outside the app.
        out = play(APK + "com.veldatro.ibbaj", "tap updateAppYes", "wait", "show");
        assertEquals(View.VISIBLE, bar.getVisibility());
        // ProgressBar keeps its value in the private field progress; 100 means the download ran to
        // its end.
        assertEquals(100, (int) ReflectionHelpers.getField(bar, "progress"));
        has(out, "outside app: content://com.veldatro.ibbaj.utilcode.fileprovider/", "type=application/vnd.android.package-archive");
        assertFalse(out, out.contains("dialog UpdateAppVersion"));
    }

    @Test
    public void updateDeletesAnotherPackageAndLetsARetryFollowAFailedDownload() {
        host.backend.state.addProperty("offerUpdate", true);
        login(PROVIDER, PWD);
        // A package other than this app's makes the app delete the file, show an error and keep
        // the popup. The backend's file is then removed, so the retry fails on the download itself
        // and the button must be enabled again.
        String out = play(APK + "com.other.app", "tap updateAppYes", "wait", "show");
        has(out, "toast 服务器错误，请稍后再试", "dialog UpdateAppVersion");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BaseOkHttpV3/to-future.apk").exists());
        host.backend.files.remove("app/ibbaj-1.0.1.apk");
        out = play("tap updateAppYes", "wait", "show");
        has(out, "toast 服务器错误，请稍后再试", "dialog UpdateAppVersion");
        assertTrue("the button takes a retry", host.find("updateAppYes").isEnabled());
    }

    @Test
    public void noUpdateIsOfferedOnceTheNewestVersionIsInstalled() {
        host.backend.state.addProperty("offerUpdate", true);
        // The installed versionName equals the offered one, so no dialog appears.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionName = "1.0.1";
        String out = login(PROVIDER, PWD, "show");
        has(out, "screen MainActivity");
        assertFalse(out, out.contains("dialog"));
    }

    // The banner shows the backend's items; linkType 1 opens its page, 2 shows the toast.
    @Test
    public void bannerItemsOpenTheirPageOrShowTheToast() {
        String out = login(USER, PWD, "show");
        assertFalse("no newer version, no popup", out.contains("dialog"));
        // The banner's first child is its ViewPager, with one page per backend item.
        ViewPager pages = (ViewPager) ((ViewGroup) host.find("homeBanner")).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // Item 0 links to page/notice: the web screen gets it as linkUrl and loads it with mixed
        // content blocked.
        out = play("item homeBanner 0", "wait", "show");
        has(out, "screen BannerWebActivity");
        String link = host.backend.url() + "page/notice";
        assertEquals(link, host.front().getIntent().getStringExtra("linkUrl"));
        WebView web = (WebView) host.find("homeBannerWeb");
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        web.loadUrl(link + "#more"); // a link in the page, then the screen goes off and on
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(host.front());
        in.callActivityOnResume(host.front());
        // After pause and resume the web view's last URL is still the in-page one, so the banner
        // link was not loaded again.
        assertEquals(link + "#more", shadowOf(web).getLastLoadedUrl());
        // Item 1's link type shows a toast and opens nothing.
        out = play("back", "item homeBanner 1", "show");
        has(out, "screen MainActivity", "toast 内部banner功能无法跳转");
        assertFalse(out, out.contains("opened"));
    }

    // Place from the fix, the switch, current orders, counters and badge.
    @Test
    public void providerHomeShowsPlaceSwitchOrdersCountersAndBadge() {
        // Order 004 gets status 6 and the fix lies in 深圳市 龙华区 before login; the place shows as
        // city plus district, and orders 001 to 004 are listed while 005 is not.
        host.backend.order("BA20240601004").addProperty("status", 6);
        play("location 22.6 114.05 深圳市 龙华区");
        String out = login(PROVIDER, PWD, "show");
        has(out, "homeThisAddress: \"深圳市龙华区\"", "homeStartJieDan: \"开始接单\" [ ]", "homeWaitServerNum: \"2\"",
                "homeServeringNum: \"1\"", "homeAfterSaleNum: \"1\"", "homeOrderRemindNum: \"1\"");
        has(out, "BA20240601001", "BA20240601002", "BA20240601003", "BA20240601004");
        assertFalse(out, out.contains("BA20240601005"));
        // Switching on stores serviceStatus 1 with the fix's coordinates in the backend's user
        // record.
        out = play("tap homeStartJieDan", "show");
        has(out, "toast 您已开始接单", "[x]");
        JsonObject me = host.backend.user("10001");
        assertEquals(1, me.get("serviceStatus").getAsInt());
        assertEquals(114.05, me.get("lon").getAsDouble(), 1e-9);
        assertEquals(22.6, me.get("lat").getAsDouble(), 1e-9);
        // The first row's order code must be the one the detail screen shows after row 0 is
        // tapped.
        String first = ((android.widget.TextView) host.find("orderCode")).getText().toString();
        out = play("item homeMyOrderRlv 0", "show");
        has(out, "screen OrderDetailActivity", "orderDetailCode: \"" + first + "\"");
    }

    @Test
    public void providerHomeReadsServingStateBadgeOverflowAndEmptyList() {
        // Starts the provider serving, moves three orders to status 4 so that none is listed, and
        // adds 120 copies of the third dispatch with ids 100 to 219 to push the reminder count
        // over 99.
        JsonObject me = host.backend.user("10001");
        me.addProperty("serviceStatus", 1);
        for (String c : new String[]{"BA20240601001", "BA20240601002", "BA20240601003"}) {
            host.backend.order(c).addProperty("status", 4);
        }
        for (int i = 0; i < 120; i++) {
            JsonObject d = host.backend.list("dispatches").get(2).getAsJsonObject().deepCopy();
            d.addProperty("id", 100 + i);
            host.backend.list("dispatches").add(d);
        }
        String out = login(PROVIDER, PWD, "show");
        // More than 99 reminders read as 99+, the switch starts checked, and switching off stores
        // serviceStatus 0.
        has(out, "homeStartJieDan: \"开始接单\" [x]", "homeOrderRemindNum: \"99+\"", "homeMyNoOrderLayout");
        assertFalse(out, out.contains("orderCode"));
        out = play("tap homeStartJieDan", "show");
        has(out, "toast 您已停止接单", "homeStartJieDan: \"开始接单\" [ ]");
        assertEquals(0, me.get("serviceStatus").getAsInt());
        has(play("tap homeStartOrderRemindList", "show"), "screen OrderMessageRemindListActivity");
    }

    @Test
    public void switchGoesBackWhenRefusedOrOfflineAndAnOfflineRefreshEnds() {
        login(PROVIDER, PWD);
        // With the status route refused, the switch goes back to off after the error toast.
        host.backend.route("POST", "customerUser/serviceProvider/updateServiceStatus/", req -> Backend.ok(false, "操作失败", null));
        has(play("tap homeStartJieDan", "wait", "show"), "toast 服务器错误，请稍后再试", "homeStartJieDan: \"开始接单\" [ ]");
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the switch stays off and a pulled refresh still ends.
        has(play("tap homeStartJieDan", "refresh homeSRL", "show"), "toast 请检查一下当前网络", "homeStartJieDan: \"开始接单\" [ ]");
        assertFalse(((SmartRefreshLayout) host.find("homeSRL")).isRefreshing());
    }

    // Others see settings and "开通或入驻" instead of the provider panels.
    @Test
    public void othersHomeOpensSettingsAndRegistration() {
        // Plain users get neither the switch nor the order counters.
        String out = login(USER, PWD, "show");
        assertFalse(out, out.contains("homeStartJieDan") || out.contains("homeOrderNumCardView"));
        has(play("tap homeStartSetting", "show"), "screen SettingActivity");
        has(play("back", "tap homeStartServiceLayout", "show"), "screen RegisterServerActivity");
    }
}
