/*
 * Drives the provider app through scripted steps against an in-memory backend to check the order
 * market, order detail, taking orders, the orders tab pages, dispatch reminders and push notices.
 * Each test logs in with the inherited login helper, then passes step strings such as "tapText",
 * "item", "more", "refresh", "wait" and "show" to play, and asserts on the text that "show"
 * returns. Between steps the tests edit backend orders, users and dispatches to stand in for
 * server-side changes, and they read host.backend.requests to check what the app sent. The private
 * helpers add dated order copies, find the page of the last list request, check pictureless rows
 * and add dispatch records.
 */
package com.veldatro.ibbaj;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order market, order detail, taking orders, the orders tab, dispatch reminders, push notices. */
public class OrdersTest extends JobTest {
    /**
     * Each test logs in with this phone number and password.
     */
    private static final String PROVIDER = "13800000001", PW = "123456";
    /**
     * An InnerChain OrderPush payload whose extras carry an order code; the push test sends it as
     * a push, as a pushOpen, and as the extra of the Xiaomi broadcasts.
     */
    private static final String ORDER_PUSH = "{\"typesOfJumps\":\"InnerChain\",\"notificationType\":\"OrderPush\",\"extras\":\"BA20240602003\"}";

    /**
     * A failure message names the missing text and includes the whole output, so a failing run
     * shows what was on screen.
     */
    private static void has(String out, String... texts) {
        for (String t : texts) assertTrue(t + " in:\n" + out, out.contains(t));
    }

    private static int count(String out, String text) {
        // Pattern.quote makes regex characters in text literal, and limit -1 keeps trailing empty
        // pieces, so a match at the very end still counts; for example "a-b-" split on "-" gives
        // three pieces, which is two matches.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /** n copies of an order, created on May 10th, 11th, ... with codes PREFIX10, PREFIX11, ... */
    private void copies(String code, String prefix, int n) {
        for (int i = 0; i < n; i++) {
            // deepCopy gives each copy its own object, so setting its code and date leaves the
            // source order unchanged.
            JsonObject o = host.backend.order(code).deepCopy();
            // With prefix "BA2024051" and n = 10, the codes run from BA202405110 to BA202405119.
            o.addProperty("code", prefix + (10 + i));
            o.addProperty("createTime", "2024-05-" + (10 + i) + " 08:00:00");
            // Appended to the backend's orders list, so later list requests can return the copies.
            host.backend.list("orders").add(o);
        }
    }

    /** The page the last list request asked for. */
    private int lastPage() {
        // Walks the recorded requests from the newest down with no lower bound, so at least one
        // list request must have been made; otherwise get is called with -1 and throws.
        for (int i = host.backend.requests.size() - 1; ; i--) {
            String r = host.backend.requests.get(i);
            if (r.contains("queryPageBean")) {
                // A recorded request is its path, a space, then the JSON body; the body is parsed
                // to read queryPageBean.currentPage.
                return JsonParser.parseString(r.substring(r.indexOf(' ') + 1)).getAsJsonObject().getAsJsonObject("queryPageBean").get("currentPage").getAsInt();
            }
        }
    }

    /** The shown rows of orders without pictures show none (and there are such rows). */
    private void noPicture(int list, int code, int icon) {
        RecyclerView rv = host.front().findViewById(list);
        int n = 0;
        // getChildCount covers only the rows laid out now, not every adapter item, so only rows on
        // screen are checked.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String c = ((TextView) row.findViewById(code)).getText().toString();
            // Each row is matched to its backend order through the code it shows, and an empty
            // image string marks an order without pictures.
            if (order(c).get("image").getAsString().isEmpty()) {
                n++;
                assertEquals(c, null, ((ImageView) row.findViewById(icon)).getDrawable());
            }
        }
        // Stops the check from passing when no pictureless row was on screen.
        assertTrue(n > 0);
    }

    private JsonObject order(String code) {
        return host.backend.order(code);
    }

    private void dispatch(int id, String code, int status) {
        // A dispatch record for uid 10001, the same uid the taking tests expect as serviceUid,
        // with the given id, order code and status.
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("orderCode", code);
        d.addProperty("uid", "10001");
        d.addProperty("status", status);
        host.backend.list("dispatches").add(d);
    }

    @Test
    public void marketListsOpenOrdersRefreshesLoadsMoreAndOpensDetail() {
        // Adds BA202405110 to BA202405119, dated May 10th to 19th, behind the open orders.
        copies("BA20240602001", "BA2024051", 10);
        String out = login(PROVIDER, PW, "tapText 市场", "wait", "show");
        has(out, "publicOrderCode: \"BA20240602002\"", "publicOrderPrice: \"30.0\"", "publicOrderCode: \"BA20240602001\"", "publicOrderPrice: \"70.0\"");
        // BA20240601001 is not an open order, so the market must leave it out.
        assertFalse(out, out.contains("BA20240601001"));
        // Marks the order as taken by another uid on the server, so the refresh below must drop
        // its row.
        order("BA20240602002").addProperty("status", 6);
        order("BA20240602002").addProperty("serviceUid", "10009");
        out = play("refresh publicOrderFragSRL", "wait", "show");
        assertFalse(out, out.contains("BA20240602002"));
        // With BA20240602002 gone, BA20240602001 is row 0 and the copies follow from May 19th
        // down, so row 10 is BA202405110.
        out = play("more publicOrderFragSRL", "wait", "item publicOrderFragRlv 10", "wait", "show");
        has(out, "opened OrderDetailActivity", "orderDetailCode: \"BA202405110\"", "orderDetailStatus: \"待接单\"", "orderDetailTakeOrderBtn");
    }

    @Test
    public void detailShowsEachStatusWithItsPricesActionsCallAndNavigation() {
        // Row 0 of the orders tab is the order in service, and its detail offers finishing or
        // stopping the service.
        String out = login(PROVIDER, PW, "tapText 订单", "wait", "item allFragRlv 0", "wait", "show");
        has(out, "orderDetailStatus: \"服务中\"", "orderDetailServerContent: \"挂机空调清洗/台\"", "orderDetailServerContentNum: \"2\"",
                "orderDetailServerContentNumUnit: \"台\"", "\"服务完成\"", "\"停止服务\"");
        // The call button and the route confirm leave the app; the output records the tel: intent
        // with the CALL action and the map app's route link with the order's coordinates.
        out = play("back", "wait", "item allFragRlv 1", "wait", "show", "tap orderDetailCallPhone", "tap startMapRoute", "tapText 确定");
        has(out, "orderDetailStatus: \"待服务\"", "orderDetailMapCardView", "\"开始服务\"", "orderDetailRushFeePrice: \"10.0\"",
                "orderDetailRemarks: \"请提前电话联系\"", "outside app: tel:13800000002", "action=android.intent.action.CALL",
                "amapuri://route/plan/", "dlat=22.5431&dlon=113.951", "package=com.autonavi.minimap");
        // The map is held before leaving so it can be checked after its page is closed.
        MapView map = (MapView) host.find("orderDetailMap");
        out = play("back", "wait", "item allFragRlv 2", "wait", "show");
        assertTrue(map.getMap().getMarkers().isEmpty()); // the closed page destroyed its map
        // deposit 30 taken off
        has(out, "orderDetailStatus: \"待结算\"", "orderDetailPrice: \"100.00\"", "orderDetailCopeWithPrice: \"70.00\"", "orderDetailServerContentNumUnit: \"处\"");
        out = play("back", "wait", "item allFragRlv 3", "wait", "show");
        // A completed order shows the phone masked as 138****0002, and the call button is gone.
        has(out, "orderDetailStatus: \"已完成\"", "orderDetailPhone: \"138****0002\"", "orderDetailPrice: \"160.00\"",
                "orderDetailCopeWithPrice: \"110.00\"", "orderDetailFinalPrice: \"110.00\"");
        assertFalse(out, out.contains("orderDetailCallPhone"));
        out = play("back", "wait", "item allFragRlv 4", "wait", "show");
        has(out, "orderDetailStatus: \"售后单\"", "orderDetailAfterSaleContent: \"售后详情\"");
        // Row 1 of the market is an open order: it shows its remarks and rush fee and the take
        // button, but no call or start-service actions.
        out = play("back", "wait", "tapText 市场", "wait", "item publicOrderFragRlv 1", "wait", "show");
        has(out, "orderDetailStatus: \"待接单\"", "orderDetailRemarks: \"家里有老人，请轻声\"", "orderDetailRushFeePrice: \"20.0\"", "orderDetailTakeOrderBtn");
        assertFalse(out, out.contains("orderDetailCallPhone") || out.contains("开始服务"));
    }

    @Test
    public void takingAnOrderMakesItTheProvidersAndAStaleVersionIsRefused() {
        // Opens row 0 of the market, BA20240602002.
        login(PROVIDER, PW, "tapText 市场", "wait", "item publicOrderFragRlv 0", "wait");
        // Bumps the version on the server after the detail has loaded, so the version the app
        // sends is stale and the take is refused.
        order("BA20240602002").addProperty("version", 2);
        String out = play("tap orderDetailTakeOrderBtn", "show", "tapText 确定", "wait", "show");
        has(out, "您是否同意接单?", "toast 服务器错误，请稍后再试", "screen OrderDetailActivity");
        // The refused take leaves the order at status -1.
        assertEquals(-1, order("BA20240602002").get("status").getAsInt());
        // Going back and reopening loads the current version, so this take succeeds, closes the
        // detail and drops the row from the market.
        out = play("back", "wait", "item publicOrderFragRlv 0", "wait", "tap orderDetailTakeOrderBtn", "tapText 确定", "wait", "show");
        has(out, "toast 接单成功", "closed OrderDetailActivity", "publicOrderCode: \"BA20240602001\"");
        assertFalse(out, out.contains("publicOrderCode: \"BA20240602002\""));
        assertEquals(6, order("BA20240602002").get("status").getAsInt());
        assertEquals("10001", order("BA20240602002").get("serviceUid").getAsString());
        // the last open order taken: the market shows no stale row
        out = play("item publicOrderFragRlv 0", "wait", "tap orderDetailTakeOrderBtn", "tapText 确定", "wait", "show");
        has(out, "toast 接单成功", "publicOrderFragNullOrderLayout");
        assertFalse(out, out.contains("publicOrderCode"));
    }

    @Test
    public void ordersTabListsEachStatusPagesAndSendsItsStatusesOnce() {
        // Adds BA202405210 to BA202405219, copies of the completed order dated May 10th to 19th.
        copies("BA20240601004", "BA2024052", 10);
        String out = login(PROVIDER, PW, "tapText 订单", "wait", "show");
        has(out, "allOrderCode: \"BA20240601002\"", "allOrderCode: \"BA20240601001\"");
        // After load more, row 14 is expected to be the copy dated May 10th; refresh then reloads
        // the first page.
        out = play("more allFragSRL", "wait", "item allFragRlv 14", "wait", "show", "back", "wait", "refresh allFragSRL", "wait");
        has(out, "orderDetailCode: \"BA202405210\"", "orderDetailStatus: \"已完成\"");
        out = play("tapText 待服务", "wait", "show");
        has(out, "waitServerOrderCode: \"BA20240601001\"", "waitServerOrderPrice: \"60.0\"", "waitServerStartServerBtn: \"去服务\"");
        assertFalse(out, out.contains("BA20240601002"));
        // Taps the go-to-service button inside row 0, which opens the start-service screen for
        // that order.
        out = play("item waitServerRlv 0 waitServerStartServerBtn", "wait", "show", "back", "wait");
        has(out, "opened StartServerActivity", "startServerOrderCode: \"BA20240601001\"");
        has(play("tapText 服务中", "wait", "show"), "serveringOrderCode: \"BA20240601002\"", "serveringOrderPrice: \"50.0\"");
        has(play("tapText 待结算", "wait", "show"), "waitStrikeOrderCode: \"BA20240601003\"", "waitStrikeOrderPrice: \"100.0\"");
        has(play("tapText 已完成", "wait", "show"), "successOrderCode: \"BA20240601004\"", "successOrderPrice: \"170.0\"");
        has(play("tapText 售后单", "wait", "show"), "afterSaleOrderCode: \"BA20240601005\"", "afterSaleOrderPrice: \"60.0\"");
        // The check runs over a copy of the recorded requests.
        List<String> bodies = new ArrayList<>(host.backend.requests);
        int n = 0;
        for (String r : bodies) {
            // Only status queries are checked; their JSON body carries a status array.
            if (!r.startsWith("appletsOrder/service/findOrderByStatus ")) continue;
            JsonArray s = JsonParser.parseString(r.substring(r.indexOf(' ') + 1)).getAsJsonObject().getAsJsonArray("status");
            HashSet<String> once = new HashSet<>();
            s.forEach(e -> once.add(e.getAsString()));
            // A set the same size as the array means no status was sent twice.
            assertEquals(r, s.size(), once.size());
            n++;
        }
        // More than 12 such requests makes sure the tabs' loads, load more and refresh were all
        // checked.
        assertTrue("requests: " + n, n > 12);
    }

    @Test
    public void emptyRefreshClearsStaleRowsAndEmptyLoadMoreKeepsThem() {
        // Opens the start-service screen for the one order waiting for service.
        login(PROVIDER, PW, "tapText 订单", "wait", "tapText 待服务", "wait", "item waitServerRlv 0 waitServerStartServerBtn", "wait");
        order("BA20240601001").addProperty("status", 3); // the service was started
        // Back reloads the tab; its only order has left that status, so the refresh returns
        // nothing and must clear the old row.
        String out = play("back", "wait", "show");
        has(out, "waitServerFragNullOrderLayout");
        assertFalse(out, out.contains("waitServerOrderCode"));
        // Loading more on the after-sale tab returns nothing, yet the row already shown stays and
        // the empty layout stays hidden.
        out = play("tapText 售后单", "wait", "more afterSaleSRL", "wait", "show");
        has(out, "afterSaleOrderCode: \"BA20240601005\"");
        assertFalse(out, out.contains("afterSaleFragNullOrderLayout"));
    }

    @Test
    public void aFailedLoadMoreEndsItsFooterAndAsksForItsPageAgainAndAFailedRefreshShowsNoStaleRows() {
        copies("BA20240601004", "BA2024052", 10);
        login(PROVIDER, PW);
        // Saved so each step can restore it after swapping in a bad one.
        String token = SPUtils.getInstance().getString("token");
        // the tab, its list, its rows, and how its requests fail: refused (a plain user's) or in transport (no login)
        String[][] lists = {{"市场", "publicOrderFragSRL", "publicOrderCode", "refused"}, {"订单", "allFragSRL", "allOrderCode", "refused"},
                {"待服务", "waitServerSRL", "waitServerOrderCode", "transport"}, {"服务中", "serveringSRL", "serveringOrderCode", "transport"},
                {"待结算", "waitStrikeSRL", "waitStrikeOrderCode", "refused"}, {"已完成", "successSRL", "successOrderCode", "transport"},
                {"售后单", "afterSaleSRL", "afterSaleOrderCode", "refused"}};
        for (String[] l : lists) {
            play("tapText " + l[0], "wait");
            boolean refused = l[3].equals("refused");
            for (String step : new String[]{"more", "refresh"}) {
                // A refused case logs in as a plain user type 1 with the real token; a transport
                // case keeps type 2 but stores a token that no longer works.
                host.backend.user("10001").addProperty("type", refused ? 1 : 2);
                SPUtils.getInstance().put("token", refused ? token : "Bearer gone");
                String out = play(step + " " + l[1], "wait", "show");
                // Restored at once so the retry and the next tab are served normally.
                host.backend.user("10001").addProperty("type", 2);
                SPUtils.getInstance().put("token", token);
                has(out, "toast 服务器错误，请稍后再试");
                if (step.equals("more")) {
                    // A second load more after a failed one must ask for page 2 again, so the
                    // failed page was not counted as loaded.
                    play("more " + l[1], "wait");
                    assertEquals(l[0], 2, lastPage());
                } else {
                    // A failed refresh must not leave the list's old rows on screen.
                    assertFalse(out, out.contains(l[2]));
                }
            }
        }
    }

    @Test
    public void ordersTabComesBackAfterTheScreenIsRecreated() {
        login(PROVIDER, PW, "tapText 订单", "wait", "tapText 待服务", "wait");
        // Recreates the activity as on a configuration change.
        host.front().recreate();
        has(play("wait", "tapText 订单", "wait", "show"), "allOrderCode: \"BA20240601002\"");
        // Within each top-level fragment, no child page class may appear twice after recreation.
        for (Fragment tab : ((FragmentActivity) host.front()).getSupportFragmentManager().getFragments()) {
            Set<Class<?>> pages = new HashSet<>();
            for (Fragment page : tab.getChildFragmentManager().getFragments()) assertTrue(page + " twice", pages.add(page.getClass()));
        }
    }

    @Test
    public void aRowOfAnOrderWithoutPicturesShowsNoneWhenScrolledTo() {
        // Copies of a market order and of an order awaiting settlement, ten each.
        copies("BA20240602001", "BA2024051", 10);
        copies("BA20240601003", "BA2024053", 10);
        for (int i = 0; i < 5; i++) { // the older half of each
            // Clears the pictures of the copies dated May 10th to 14th, for example BA202405110 to
            // BA202405114.
            order("BA2024051" + (10 + i)).addProperty("image", "");
            order("BA2024053" + (10 + i)).addProperty("image", "");
        }
        // Opening row 9 brings the lower rows into view; back returns to the list before the
        // visible rows are checked.
        login(PROVIDER, PW, "tapText 市场", "wait", "item publicOrderFragRlv 9", "wait", "back", "wait");
        noPicture(R.id.publicOrderFragRlv, R.id.publicOrderCode, R.id.publicOrderIcon);
        play("tapText 订单", "wait", "tapText 待结算", "wait", "item waitStrikeRlv 9", "wait", "back", "wait");
        noPicture(R.id.waitStrikeRlv, R.id.waitStrikeOrderCode, R.id.waitStrikeOrderIcon);
    }

    @Test
    public void remindersAcceptAndRefuseAndEachRowShowsItsOwnState() {
        String out = login(PROVIDER, PW, "tap homeStartOrderRemindList", "wait", "show");
        has(out, "orderMsgRemindAdTitle: \"家电维修\"", "orderMsgRemindAdContent: \"空调加氟\"", "orderMsgRemindAdExpectationsTime: \"2024-06-05 10:00:00\"",
                "orderMsgRemindAdAddress: \"广东省深圳市龙华区民治大道300号\"", "orderMsgRemindAdStatus: \"拒绝接单\"", "orderMsgRemindAdStatus: \"已接单\"");
        // Only one row offers the accept and refuse buttons.
        assertEquals(out, 1, count(out, "orderMsgRemindAdYesOrNolayout"));
        // Dispatch 4 is for an order that has been withdrawn, so its row must read 订单已失效 after the
        // refresh.
        dispatch(4, "BA20240601002", -1);
        out = play("refresh orderMessageRemindListSRL", "wait", "show");
        has(out, "orderMsgRemindAdStatus: \"订单已失效\"");
        assertEquals(out, 1, count(out, "orderMsgRemindAdYesOrNolayout"));
        // Refusing row 1 sets dispatch 3 to -2 and puts BA20240602003 back to status -1, then the
        // list closes.
        out = play("item orderMessageRemindListRlv 1 orderMsgRemindAdNo", "wait", "show");
        has(out, "toast 您已拒绝服务当前订单", "closed OrderMessageRemindListActivity");
        assertEquals(-2, host.backend.find("dispatches", "id", "3").get("status").getAsInt());
        assertEquals(-1, order("BA20240602003").get("status").getAsInt());
        // Dispatch 5 at status 0 shows as row 0 with its accept button.
        dispatch(5, "BA20240602002", 0);
        out = play("tap homeStartOrderRemindList", "wait", "item orderMessageRemindListRlv 0 orderMsgRemindAdYes", "wait", "show");
        has(out, "toast 快去服务吧", "closed OrderMessageRemindListActivity");
        // Accepting sets the dispatch to 1 and makes the order the provider's, at status 6 with
        // serviceUid 10001.
        assertEquals(1, host.backend.find("dispatches", "id", "5").get("status").getAsInt());
        assertEquals(6, order("BA20240602002").get("status").getAsInt());
        assertEquals("10001", order("BA20240602002").get("serviceUid").getAsString());
    }

    @Test
    public void remindersRetryAFailedPageAndAnEmptyRefreshShowsTheEmptyLayout() {
        // Ten more withdrawn dispatches, ids 11 to 20, so the list has a further page to load.
        for (int id = 11; id <= 20; id++) dispatch(id, "BA20240601002", -1);
        login(PROVIDER, PW, "tap homeStartOrderRemindList", "wait");
        host.backend.user("10001").addProperty("type", 1); // refused for a moment
        has(play("more orderMessageRemindListSRL", "wait", "show"), "toast 服务器错误，请稍后再试");
        host.backend.user("10001").addProperty("type", 2);
        // The retried load more succeeds and reaches row 12.
        String out = play("more orderMessageRemindListSRL", "wait", "item orderMessageRemindListRlv 12", "show");
        has(out, "orderMsgRemindAdStatus: \"已接单\"");
        host.backend.list("dispatches").forEach(d -> d.getAsJsonObject().addProperty("uid", "10009")); // none left for 10001
        // The refresh returns no dispatches, so old rows must be cleared and the empty layout
        // shown.
        out = play("refresh orderMessageRemindListSRL", "wait", "show");
        has(out, "orderMessageRemindListNullOrderLayout");
        assertFalse(out, out.contains("orderMsgRemindAdTitle"));
    }

    @Test
    public void pushNoticesOpenTheRemindersAndBroadcastsShowTheirNotices() {
        // The push shows a notice; tapping it opens the reminder list.
        String out = login(PROVIDER, PW, "push 新订单 您有一条新的派单 " + ORDER_PUSH, "show", "tapText 新订单", "wait", "show");
        has(out, "dialog", "\"新订单\"", "\"您有一条新的派单\"", "opened OrderMessageRemindListActivity", "screen OrderMessageRemindListActivity");
        // the push is passed on to this app alone, and the app's own receivers are not exported
        List<String> relayedTo = new ArrayList<>(), notExported = new ArrayList<>();
        for (android.content.Intent i : shadowOf(host.app).getBroadcastIntents()) {
            // Collects the target package of every broadcast sent with the reminder receiver's
            // action.
            if ("com.veldatro.base.view.receiver.OrderRemindReceiver".equals(i.getAction())) relayedTo.add(i.getPackage());
        }
        // Exactly one relay was sent, and it named this app's own package.
        assertEquals(Arrays.asList(host.app.getPackageName()), relayedTo);
        for (ShadowApplication.Wrapper w : shadowOf(host.app).getRegisteredReceivers()) {
            // Keeps the receivers registered with the RECEIVER_NOT_EXPORTED flag.
            if ((w.flags & Context.RECEIVER_NOT_EXPORTED) != 0) notExported.add(w.broadcastReceiver.getClass().getSimpleName());
        }
        assertTrue(notExported.toString(), notExported.containsAll(Arrays.asList("OrderRemindReceiver", "NetWorkReceiver", "RelaunchAppReceiver")));
        // Opening the push from the notice also leads to the reminder list.
        out = play("back", "wait", "pushOpen " + ORDER_PUSH, "wait", "show", "back", "wait");
        has(out, "opened OrderMessageRemindListActivity", "orderMsgRemindAdTitle");
        // An OuterChain push shows an error toast and no notice with its title.
        out = play("push 通知 外链 {\"typesOfJumps\":\"OuterChain\"}", "show");
        has(out, "toast 服务器错误，请稍后再试");
        assertFalse(out, out.contains("\"外链\""));
        // A Xiaomi arrival broadcast shows its title and description, and the click broadcast
        // opens the reminder list.
        out = play("broadcast com.xiaomi.mipush.stub.NOTIFICATION_ARRIVED {\"title\":\"小米派单\",\"description\":\"小米通道\",\"extra\":" + ORDER_PUSH + "}", "show",
                "broadcast com.xiaomi.mipush.stub.NOTIFICATION_CLICKED {\"extra\":" + ORDER_PUSH + "}", "wait", "show", "back", "wait");
        has(out, "\"小米派单\"", "\"小米通道\"", "opened OrderMessageRemindListActivity");
        // The network and relaunch receivers each show a notice; confirming the restart opens
        // LucharActivity.
        out = play("broadcast com.veldatro.base.view.receiver.NetWorkReceiver", "show",
                "broadcast com.veldatro.base.view.receiver.RelaunchAppReceiver", "show", "tapText 确定重启", "wait");
        has(out, "\"网络状态\"", "\"重启通知\"", "补丁下载成功，是否需要重启", "opened LucharActivity");
        // Confirming the restart also kills the process.
        assertTrue("the process restarts to load the patch", ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
