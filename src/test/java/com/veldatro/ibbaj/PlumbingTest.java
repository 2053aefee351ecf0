/*
 * Tests the layer below the screens: the Utils helpers, the Retrofit clients and their
 * interceptors, token refresh on a 401, how failures reach callers, and the scratch main programs.
 * Before each test a Host is built with its output discarded, a MockWebServer is started on
 * loopback, Api.BASE_URL is pointed at it, the clients are rebuilt, and a stored token and refresh
 * token are seeded; afterwards the server and host are stopped. Each test queues responses in the
 * order the calls will use them, then takes the recorded requests in the same order to check
 * headers, paths and bodies.
 */
package com.veldatro.ibbaj;

import com.blankj.utilcode.util.SPUtils;
import com.veldatro.base.entity.BannerBean;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.api.ApiService;
import com.veldatro.ibbaj.mvp.model.OrderMsgRemindListModel;
import com.veldatro.ibbaj.net.RetrofitUtils;
import com.veldatro.ibbaj.net.RetrofitUtilsPublic;
import com.veldatro.ibbaj.net.RetrofitUtilsService2;
import com.veldatro.ibbaj.test.BuilderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import backend.Req;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The layer without screens: the Utils rules, the interceptors and the scratch mains, in the host's
 * setting (its backend, fresh stored data) without launching the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {
    /**
     * A successful banner reply with one item.
     */
    private static final String BANNER = "{\"flag\":true,\"data\":[{\"imgUrl\":\"banner/9.png\",\"linkType\":1,\"linkUrl\":\"x\"}]}";
    /**
     * A refresh reply that yields the access token NEW and the refresh token R2.
     */
    private static final String TOKEN = "{\"access_token\":\"NEW\",\"token_type\":\"bearer\",\"refresh_token\":\"R2\",\"expires_in\":7199}";
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private Host host;

    @Before
    public void pointAtServer() throws Exception {
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
        // Port 0 lets the system pick a free port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Set before the clients are rebuilt, so the rebuilt clients call the mock server.
        Api.BASE_URL = server.url("/app/").toString();
        Host.newClients();
        // The token sent before any refresh and the refresh token a refresh must send.
        SPUtils.getInstance().put("token", "bearer OLD");
        SPUtils.getInstance().put("refreshToken", "R1");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        host.stop();
    }

    @Test
    public void utilsRules() {
        assertTrue(Utils.isNotEmpty("a"));
        // Blank text, null and the literal text "null" all count as empty.
        assertFalse(Utils.isNotEmpty(" ") || Utils.isNotEmpty(null) || Utils.isNotEmpty("null"));
        // Prices round to two places: 12.345 gives 12.35, text that is not a number gives 0, and 6
        // * 4.9, which is 29.400000000000002, gives 29.4.
        assertEquals(12.35, Utils.efficacyPriceDouble("12.345"), 0);
        assertEquals(0, Utils.efficacyPriceDouble("abc"), 0);
        assertEquals(29.4, Utils.efficacyPriceDouble(6 * 4.9), 0);
        assertEquals("120.50", Utils.efficacyPriceString("120.5"));
        assertEquals("0.00", Utils.efficacyPriceString(""));
        // 0.1 + 0.2 is formatted as "0.30", with two decimals.
        assertEquals("0.30", Utils.efficacyPriceString(0.1 + 0.2));
        // The masked mobile keeps the first three and last four digits.
        assertEquals("138****8000", Utils.getStarMobile("13800138000"));
        // Splits on commas, trims each part and drops empty parts; null gives an empty list.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), Utils.resolutionString("a.jpg, b.jpg,,"));
        assertEquals(Collections.emptyList(), Utils.resolutionString(null));
        // Versions compare part by part as numbers, so 1.0.10 is newer than 1.0.9; 1.1 is newer
        // than 1.0.0 although it has fewer parts, and an empty version is never newer.
        assertTrue(Utils.isUpdata("1.0.0", "1.0.1") && Utils.isUpdata("1.0.9", "1.0.10") && Utils.isUpdata("1.0.0", "1.1"));
        assertFalse(Utils.isUpdata("1.0.0", "1.0.0") || Utils.isUpdata("1.0.0", "0.9.9") || Utils.isUpdata("1.0.0", ""));
    }

    @Test
    public void bodiesReachTheCallerAndService2RefreshesOn401() throws Exception {
        // Two replies, used in order by the banner call and then the classification call.
        server.enqueue(new MockResponse().setBody(BANNER));
        server.enqueue(new MockResponse().setBody("{\"flag\":true}"));
        BannerBean b = RetrofitUtils.getInstance().createService(ApiService.class).getBanner().blockingFirst();
        assertEquals("banner/9.png", b.getData().get(0).getImgUrl());
        assertEquals("bearer OLD", server.takeRequest().getHeader("Authorization"));
        ApiService service2 = RetrofitUtilsService2.getInstance().createService(ApiService.class);
        assertTrue(service2.classification("0").blockingFirst().isFlag());
        RecordedRequest r = server.takeRequest();
        // classification sends pid as a form field.
        assertEquals("pid=0", r.getBody().readUtf8());
        assertEquals(null, r.getHeader("Authorization"));
        // HeaderInterper2 sends no token at first, so a 401 refreshes and the retry carries the new one
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        server.enqueue(new MockResponse().setBody(TOKEN));
        server.enqueue(new MockResponse().setBody("{\"flag\":true}"));
        assertTrue(service2.classification("0").blockingFirst().isFlag());
        // The 401 request carries no token, the refresh goes to the login path, and the retry
        // carries the token from TOKEN.
        assertEquals(null, server.takeRequest().getHeader("Authorization"));
        assertEquals("/app/" + Api.LOGIN_NAMEPWD_URL, server.takeRequest().getPath());
        assertEquals("bearer NEW", server.takeRequest().getHeader("Authorization"));
        assertEquals("R2", SPUtils.getInstance().getString("refreshToken"));
        // a refresh that fails fails the call; an empty or failed answer reaches the caller as such
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        refreshFails(() -> service2.classification("0").blockingFirst());
        // An empty 200 reply reaches the caller as a null body.
        server.enqueue(new MockResponse());
        assertEquals(null, RetrofitUtilsPublic.getInstance().createService(ApiService.class).loginCode("13800000001").execute().body());
        server.enqueue(new MockResponse().setResponseCode(500));
        String[] failed = {null};
        // The model reports the 500 through fail, and settle lets the background call finish
        // before the message is read.
        new OrderMsgRemindListModel().orderMessageRemindList(new HashMap(), new Callback() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void fail(String msg) {
                failed[0] = msg;
            }
        });
        host.settle();
        assertTrue(failed[0], failed[0] != null && failed[0].contains("code=500"));
    }

    private static void refreshFails(Runnable call) {
        // Read before the call so the test can show that a failed refresh leaves the stored token
        // unchanged.
        String token = SPUtils.getInstance().getString("token");
        try {
            call.run();
            fail("a call passes after its token refresh failed");
        } catch (RuntimeException e) {
            // blockingFirst rethrows the IOException wrapped in a RuntimeException.
            assertTrue(String.valueOf(e), e.getCause() instanceof IOException);
        }
        assertEquals(token, SPUtils.getInstance().getString("token"));
    }

    @Test
    public void a401RefreshesStoresAndRetriesOnce() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        server.enqueue(new MockResponse().setBody(TOKEN));
        server.enqueue(new MockResponse().setBody(BANNER));
        ApiService api = RetrofitUtils.getInstance().createService(ApiService.class);
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        StreamHandler log = new StreamHandler(logged, new SimpleFormatter());
        // Captures what is logged under OkHttpClient's logger name during the call.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(log);
        try {
            assertEquals(1, api.getBanner().blockingFirst().getData().size());
        } finally {
            // Flushed so the handler's buffered output reaches the byte stream before it is read.
            log.flush();
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(log);
        }
        // the refresh is logged without its tokens and secret
        assertTrue(logged.toString(), logged.toString().contains(Api.LOGIN_NAMEPWD_URL)
                && !logged.toString().contains("refresh_token") && !logged.toString().contains("NEW"));
        assertEquals("bearer OLD", server.takeRequest().getHeader("Authorization"));
        RecordedRequest refresh = server.takeRequest();
        assertEquals("/app/" + Api.LOGIN_NAMEPWD_URL, refresh.getPath());
        String form = java.net.URLDecoder.decode(refresh.getBody().readUtf8(), "UTF-8");
        // The refresh form carries the refresh_token grant, the stored refresh token R1 and
        // client_id c2.
        assertTrue(form, form.contains("grant_type=refresh_token") && form.contains("refresh_token=R1") && form.contains("client_id=c2"));
        // Takes the client_secret value from the decoded form.
        String secret = form.replaceAll(".*client_secret=([^&]*).*", "$1");
        // The backend's Req decrypts the secret into JSON whose password must be "secret".
        assertEquals("secret", Req.decrypt(secret).get("password").getAsString());
        assertEquals("bearer NEW", server.takeRequest().getHeader("Authorization"));
        assertEquals("bearer NEW", SPUtils.getInstance().getString("token"));
        assertEquals("R2", SPUtils.getInstance().getString("refreshToken"));
        // A refresh rejected with 400 invalid_grant fails the call and keeps the old token.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"error\":\"invalid_grant\"}"));
        refreshFails(() -> api.getBanner().blockingFirst());

        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        server.enqueue(new MockResponse().setBody(TOKEN.replace("NEW", "NEWER")));
        // The retry gets a second 401, so the queued banner is never requested.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));
        server.enqueue(new MockResponse().setBody(BANNER));
        try {
            api.getBanner().blockingFirst();
            fail("a second 401 reaches the caller");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        // Three requests in the first exchange, two in the rejected refresh and three in the last
        // make 8, which shows the second 401 caused no further refresh or retry.
        assertEquals(8, server.getRequestCount());
    }

    @Test
    public void scratchMainsRun() throws Exception {
        PrintStream was = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush with UTF-8, so the Chinese text the mains print is decoded correctly.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            com.veldatro.ibbaj.test.Test.main(new String[0]);
            com.veldatro.ibbaj.test.FactoryTest.main(new String[0]);
            com.veldatro.ibbaj.test.TravelStrategy.main(new String[0]);
        } finally {
            // Restored in finally so a failing main does not leave System.out redirected.
            System.setOut(was);
        }
        assertEquals("29.400000000000002\n29.4\nfalse\n 邮箱\n -- 微信\n", out.toString("UTF-8"));
        // The builder is built twice with the same values, and a name that was never set comes
        // back null.
        BuilderTest.Builder one = new BuilderTest.Builder().setId(1).setName("一");
        BuilderTest two = new BuilderTest.Builder().setId(2).build();
        assertEquals("1 一 2 null", one.build().getId() + " " + one.build().getName() + " " + two.getId() + " " + two.getName());
    }
}
