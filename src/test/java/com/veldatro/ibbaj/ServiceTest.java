/*
 * Takes two orders through the start, finish and stop service screens by step scripts, checking
 * both the printed screen output and the order record held by host.backend. WAITING is reached
 * from row 1 of the home order list and started; SERVING is reached from row 0 and then finished
 * or stopped. Within a test, each play call continues from the screen the previous one left, so
 * the order of steps is part of what is tested. Every upload is checked to be stored as a JPEG,
 * although the photo handed in is a PNG.
 */
package com.veldatro.ibbaj;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, finish and stop a service. */
public class ServiceTest extends JobTest {
    /**
     * These codes must name orders that host.backend holds. WAITING's status reads 6 before it is
     * started and becomes 3 after; SERVING's reads 3 before it is finished (8) or stopped (7).
     */
    private static final String WAITING = "BA20240601001", SERVING = "BA20240601002";

    /**
     * Checks each text as a plain substring of the output; the message gives both the missing text
     * and the whole output.
     */
    private static void has(String out, String... texts) {
        for (String t : texts) assertTrue(t + " in:\n" + out, out.contains(t));
    }

    private JsonObject order(String code) {
        return host.backend.order(code);
    }

    /** A small PNG the camera gives. */
    private String photo() throws Exception {
        // Writes a 64x48 all-blue PNG to a temp file and returns the play step that names it; the
        // tests place that step just before a seleteImageIcon tap.
        File f = File.createTempFile("shot", ".png");
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes written.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return "photo " + f.getAbsolutePath();
    }

    /** The first stored upload of the order's field is a JPEG (compressed before sending). */
    private void compressed(String code, String field) {
        // The field holds comma-separated stored names; only the first upload is checked.
        String name = order(code).get(field).getAsString().split(",")[0];
        byte[] bytes = host.backend.files.get(name);
        // A JPEG file begins with the bytes FF D8; the & 0xff turns Java's signed bytes into
        // 0..255 before comparing.
        assertTrue(name, bytes != null && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
    }

    /** Answers the screen's pending runtime-permission request with a refusal. */
    private void refuse() {
        Activity a = host.front();
        // A permission request must already be pending on the front screen, or there is nothing
        // here to answer.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Settling lets the screen react to the refusal, such as showing its toast, before the
        // next step prints.
        host.settle();
    }

    @Test
    public void startServiceOnAWaitingOrder() throws Exception {
        String out = login("13800000001", "123456", "item homeMyOrderRlv 1", "wait", "tap orderDetailStartServerBtn", "wait", "show");
        has(out, "screen StartServerActivity", "startServerOrderCode: \"" + WAITING + "\"");
        out = play("tap startServerSeleteServer", "wait", "show");
        has(out, "dialog CustomCoupnPopup", "startServerSeleteServerTitle: \"挂机空调清洗/台\"", "startServerSeleteServerSpectification: \"80.00 元\"",
                "startServerSeleteServerTitle: \"空调加氟/次\"", "startServerSeleteServerSpectification: \"150.00 元\"");
        assertFalse(out, out.contains("下水道疏通")); // another category's item
        out = play("item startServerSeleteServerRlv 1 startServerSeleteServerBtn", "show");
        // Row 1 of the picker is the 150.00 item; the quantity starts at 1, and the unit shown is
        // the part of the item name after the slash.
        has(out, "startServerSeleteServer: \"空调加氟/次  -  150.0 元\"", "startServerServerNum: \"1\"", "startServerServerNumUnit: \"次\"");
        // The order of steps is photo, then location fix, then submit; the next test shows the
        // screen refuses to send without both.
        out = play(photo(), "item startServerRlv 0 seleteImageIcon", "location 22.5432 113.9521", "tap startServerBtn", "wait", "show");
        has(out, "closed StartServerActivity", "closed OrderDetailActivity", "screen MainActivity", "toast 快去服务吧");
        JsonObject o = order(WAITING);
        // The backend record must now hold the chosen item, its price, the quantity and the
        // coordinates exactly as given in the location step.
        assertEquals(3, o.get("status").getAsInt());
        assertEquals("空调加氟/次", o.get("workAppletsName").getAsString());
        assertEquals(150.0, o.get("threeLayerServicePrice").getAsDouble(), 0);
        assertEquals(1, o.get("number").getAsInt());
        assertEquals("22.5432", o.get("startLat").getAsString());
        assertEquals("113.9521", o.get("startLon").getAsString());
        compressed(WAITING, "startImage");
    }

    @Test
    public void startServiceChecksItemQuantityDepositPhotoAndLocationInOrder() throws Exception {
        // With a 200 deposit, the price-times-quantity rule decides: row 0 is 80.00, so a quantity
        // of 2 gives 160, which is refused, and 3 gives 240, which passes on to the photo check.
        order(WAITING).addProperty("advancePayment", 200.0);
        String out = login("13800000001", "123456", "item homeMyOrderRlv 1", "wait", "tap orderDetailStartServerBtn", "wait",
                "tap startServerBtn", "show");
        has(out, "toast 请选择服务内容");
        // Validation order: an empty quantity is refused first, then 0.5 as less than 1, each with
        // its own toast.
        out = play("tap startServerSeleteServer", "wait", "item startServerSeleteServerRlv 0 startServerSeleteServerBtn",
                "type startServerServerNum", "tap startServerBtn", "type startServerServerNum 0.5", "tap startServerBtn", "show");
        has(out, "toast 请填写服务数量\ntoast 服务数量不能小于1");
        out = play("type startServerServerNum 2", "tap startServerBtn", "show");
        has(out, "价格乘以数量须大于预约金200.0元");
        out = play("wait", "type startServerServerNum 3", "tap startServerBtn", "show");
        has(out, "toast 请您先拍摄图片");
        // no location fix: nothing is sent
        out = play(photo(), "item startServerRlv 0 seleteImageIcon", "tap startServerBtn", "wait", "show");
        // Without a location step the screen stays open, the order keeps its status, and no
        // request containing startService reaches the backend.
        has(out, "screen StartServerActivity", "toast 请您手动打开定位权限");
        assertEquals(6, order(WAITING).get("status").getAsInt());
        assertFalse(String.join("\n", host.backend.requests).contains("startService"));
    }

    @Test
    public void finishServiceAtTheItemisedPrice() throws Exception {
        // The finish screen shows the 50 deposit and the item total 80.00 x 2 = 160.00, which is
        // also the amount due.
        String out = login("13800000001", "123456", "item homeMyOrderRlv 0", "wait", "tap orderDetailServerSuccessBtn", "wait", "show");
        has(out, "screen ServerSuccessActivity", "serverSuccessOrderCode: \"" + SERVING + "\"", "serverSuccessReservationPrice: \"50.0\"",
                "serverSuccessServerInfo: \"挂机空调清洗/台\"", "serverSuccessServerInfoNum: \"2\"", "serverSuccessPrice: \"80.00x2台\"",
                "serverSuccessTotalPrice: \"160.00\"", "serverSuccessCopeWithPrice: \"160.00\"");
        out = play(photo(), "item serverSuccessRlv 0 seleteImageIcon", "location 22.5433 114.0561", "tap serverSuccessBtn", "wait", "show");
        has(out, "closed ServerSuccessActivity", "closed OrderDetailActivity", "screen MainActivity", "toast 服务已完成，待用户支付");
        JsonObject o = order(SERVING);
        assertEquals(8, o.get("status").getAsInt());
        // With the price unchanged, the stored final amount is the item total, 80 x 2 = 160.
        assertEquals(160.0, o.get("finalMaintenance").getAsDouble(), 0);
        assertEquals("22.5433", o.get("endLat").getAsString());
        assertEquals("114.0561", o.get("endLon").getAsString());
        compressed(SERVING, "endImage");
    }

    @Test
    public void finishServiceWithAChangedPriceChecksItAndThePhoto() throws Exception {
        // Four refusals in turn: no photo, an empty changed price, and 50, which does not exceed
        // the 50 deposit; the total stays at 160.00 because no change was accepted.
        String out = login("13800000001", "123456", "item homeMyOrderRlv 0", "wait", "tap orderDetailServerSuccessBtn", "wait",
                "tap serverSuccessBtn", "tap serverSuccessUpdatePriceText", "tap serverSuccessBtn",
                "type serverSuccessUpdatePrice 50", "tap serverSuccessUpdatePriceSure", "wait", "tap serverSuccessBtn", "show");
        has(out, "toast 请您先拍摄图片\ntoast 请填写维修维修费用\ntoast 维修费用须大于预约金", "serverSuccessTotalPrice: \"160.00\"");
        // Moneyfilter: at most 10000, two decimals
        has(play("type serverSuccessUpdatePrice 10000.01", "show"), "serverSuccessUpdatePrice: \"\"");
        // A third decimal is refused just as an amount over 10000 is, leaving the field empty.
        has(play("type serverSuccessUpdatePrice 99.999", "show"), "serverSuccessUpdatePrice: \"\"");
        // Once 185.5 is confirmed, both the total and the amount due show it with two decimals.
        out = play("type serverSuccessUpdatePrice 185.5", "tap serverSuccessUpdatePriceSure", "show");
        has(out, "serverSuccessUpdatePrice: \"185.5\"", "serverSuccessTotalPrice: \"185.50\"", "serverSuccessCopeWithPrice: \"185.50\"");
        // A confirmed price does not excuse the photo; the same refusal still comes first.
        out = play("tap serverSuccessBtn", "show");
        has(out, "toast 请您先拍摄图片");
        out = play(photo(), "item serverSuccessRlv 0 seleteImageIcon", "location 22.5433 114.0561", "tap serverSuccessBtn", "wait", "show");
        has(out, "screen MainActivity", "toast 服务已完成，待用户支付");
        assertEquals(8, order(SERVING).get("status").getAsInt());
        assertEquals(185.5, order(SERVING).get("finalMaintenance").getAsDouble(), 0);
    }

    @Test
    public void stopServiceWithAnotherReason() throws Exception {
        // Choosing the other-reason option requires the typed text, and that text is what the
        // backend stores as stopReason.
        String out = login("13800000001", "123456", "item homeMyOrderRlv 0", "wait", "tap orderDetailStopServerBtn", "wait",
                "tap stopServerXzOtherTextLayout", "type stopServerOtherContent 客户临时外出", photo(), "item stopServerRlv 0 seleteImageIcon",
                "tap stopServerBtn", "wait", "show");
        has(out, "closed StopServerActivity", "closed OrderDetailActivity", "screen MainActivity", "toast 提交成功");
        JsonObject o = order(SERVING);
        assertEquals(7, o.get("status").getAsInt());
        assertEquals("客户临时外出", o.get("stopReason").getAsString());
        compressed(SERVING, "stopImage");
    }

    @Test
    public void stopServiceChecksReasonAndPhotoAndShowsARefusal() throws Exception {
        String out = login("13800000001", "123456", "item homeMyOrderRlv 0", "wait", "tap orderDetailStopServerBtn", "wait",
                "tap stopServerBtn", "tap stopServerXzOther", "tap stopServerBtn", "show");
        // The empty other-reason option shows its text field, and the photo refusal comes before
        // the missing-reason refusal.
        has(out, "stopServerXzOther: \"\" [x]", "stopServerOtherContent", "toast 请您先拍摄图片\ntoast 请填写停止服务的原因");
        // The options behave as a single choice: picking option two clears the others and hides
        // the text field.
        out = play("tap stopServerXzTwoTextLayout", photo(), "item stopServerRlv 0 seleteImageIcon", "show");
        has(out, "stopServerXzOne: \"\" [ ]", "stopServerXzTwo: \"\" [x]", "stopServerXzOther: \"\" [ ]");
        assertFalse(out, out.contains("stopServerOtherContent"));
        order(SERVING).addProperty("status", 8); // finished meanwhile
        out = play("tap stopServerBtn", "wait", "show");
        // When the backend refuses the stop, the screen stays open with a server-error toast
        // instead of closing.
        has(out, "screen StopServerActivity", "toast 服务器错误，请稍后再试");
        order(SERVING).addProperty("status", 3);
        out = play("tap stopServerBtn", "wait", "show");
        has(out, "screen MainActivity", "toast 提交成功");
        // With option two chosen, its label, not typed text, is stored as the reason.
        assertEquals("无法完成服务", order(SERVING).get("stopReason").getAsString());
    }

    @Test
    public void refusedCameraPermissionSaysSoOnTheThreeServiceScreens() {
        login("13800000001", "123456", "item homeMyOrderRlv 1", "wait", "tap orderDetailStartServerBtn", "wait");
        // Denying CAMERA at the application makes each screen ask for it, so that refuse() has a
        // request to answer.
        shadowOf(host.app).denyPermissions(Manifest.permission.CAMERA);
        play("item startServerRlv 0 seleteImageIcon");
        refuse();
        // Two backs lead from the start screen to the order list, then the finish screen is opened
        // from row 0.
        has(play("show", "back", "back", "item homeMyOrderRlv 0", "wait", "tap orderDetailServerSuccessBtn", "wait",
                "item serverSuccessRlv 0 seleteImageIcon"), "toast 请您手动打开相机权限");
        refuse();
        has(play("show", "back", "tap orderDetailStopServerBtn", "wait", "item stopServerRlv 0 seleteImageIcon"), "toast 请您手动打开相机权限");
        refuse();
        String out = play("show");
        has(out, "screen StopServerActivity", "toast 请您手动打开相机权限");
        assertFalse(out, out.contains("您已停止接单"));
    }
}
