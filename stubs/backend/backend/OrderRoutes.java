package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Backend.str;
import static backend.Backend.trim;

/**
 * Stand-in for the app's server: order routes (the market, taking an order, the provider's lists by
 * status, dispatch records, service items, start / end / stop of a service).
 * Order statuses: -1 open, 6 taken (待服务), 3 in service, 8 done and awaiting payment, 4 paid,
 * 7 after-sale (also where a stopped service goes).
 */
class OrderRoutes {
    static void register(Backend b) {
        // The market: open orders (-1) nobody holds and no provider is being asked about.
        b.route("POST", "appletsOrder/order/queryPublicOrder", req -> {
            b.provider(req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(b)) if (open(o) && pendingDispatch(b, str(o, "code")) == null) rows.add(o);
            return Backend.ok(Backend.pageBean(req, rows));
        });

        // {"version","code"}: a stale version or a taken order is refused.
        b.route("POST", "appletsOrder/service/receivePublicOrder", req -> {
            String uid = b.provider(req).get("uid").getAsString();
            JsonObject o = b.order(req.param("code"));
            if (o == null) return Backend.ok(false, "订单不存在", null);
            if (!open(o) || pendingDispatch(b, str(o, "code")) != null) return Backend.ok(false, "订单已被接走", null);
            if (!str(o, "version").equals(trim(req.param("version")))) return Backend.ok(false, "订单信息已更新，请刷新后再试", null);
            take(b, o, uid);
            return Backend.ok(true, "接单成功", null);
        });

        // {"queryPageBean":{...},"status":[...]}: the provider's orders in those statuses, data = the page.
        b.route("POST", "appletsOrder/service/findOrderByStatus", req -> {
            String uid = b.provider(req).get("uid").getAsString();
            Set<String> statuses = new HashSet<>();
            if (req.json != null && req.json.has("status")) for (JsonElement e : req.json.getAsJsonArray("status")) statuses.add(e.getAsString());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(b)) if (uid.equals(str(o, "serviceUid")) && statuses.contains(str(o, "status"))) rows.add(o);
            return Backend.ok(Backend.page(req, rows));
        });

        // Dispatch records of the provider, newest first, with the order's title, content, address and time.
        b.route("POST", "appletsOrder/service/queryDistributionOrder", req -> {
            String uid = b.provider(req).get("uid").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("dispatches")) {
                JsonObject d = e.getAsJsonObject();
                if (!uid.equals(str(d, "uid"))) continue;
                JsonObject o = b.order(str(d, "orderCode")), r = new JsonObject();
                r.add("id", d.get("id"));
                r.add("status", d.get("status"));
                r.addProperty("orderCode", str(d, "orderCode"));
                r.addProperty("title", str(o, "title"));
                r.addProperty("content", str(o, "content"));
                r.addProperty("address", str(o, "province") + str(o, "city") + str(o, "district") + str(o, "address"));
                r.addProperty("expectTimeTOLong", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(o, "expectTime")).getTime());
                rows.add(0, r);
            }
            return Backend.ok(Backend.page(req, rows));
        });

        // dispatchRecordId, status 1 (accept: the order becomes the provider's, 6) or -2 (refuse).
        b.route("POST", "appletsOrder/service/processDispatchOrder", req -> {
            String uid = b.provider(req).get("uid").getAsString();
            JsonObject d = b.find("dispatches", "id", trim(req.param("dispatchRecordId")));
            String status = trim(req.param("status"));
            if (d == null || !uid.equals(str(d, "uid"))) return Backend.ok(false, "派单记录不存在", null);
            if (d.get("status").getAsInt() != 0) return Backend.ok(false, "该派单已处理", null);
            if (status.equals("-2")) {
                d.addProperty("status", -2);
                return Backend.ok(true, "已拒绝接单", null);
            }
            if (!status.equals("1")) return Backend.ok(false, "处理状态有误", null);
            JsonObject o = b.order(str(d, "orderCode"));
            if (o == null || !open(o)) {
                d.addProperty("status", -1);
                return Backend.ok(false, "订单已失效", null);
            }
            take(b, o, uid);
            return Backend.ok(true, "接单成功", null);
        });

        // Service items of a category (pid); pid 0 gives the categories.
        b.route("POST", "customerDisplay/appletsWork/findWork", req -> {
            String pid = trim(req.param("pid"));
            JsonArray out = new JsonArray();
            for (JsonElement e : b.list("works")) if (str(e.getAsJsonObject(), "pid").equals(pid)) out.add(e);
            return Backend.ok(out);
        });

        // multipart code, startDetails, wid, lat, lon, number, imageList: 6 -> 3 with the chosen item.
        b.route("POST", "appletsOrder/order/startService", req -> {
            JsonObject o = mine(b, req, 6);
            JsonObject w = b.find("works", "id", trim(req.param("wid")));
            if (w == null || !str(w, "pid").equals(str(o, "workId"))) return Backend.ok(false, "请选择服务内容", null);
            double number = number(req.param("number"));
            if (number < 1) return Backend.ok(false, "服务数量不能小于1", null);
            double price = w.get("threeLayerServicePrice").getAsDouble();
            if (number * price < o.get("advancePayment").getAsDouble()) return Backend.ok(false, "价格乘以数量须大于预约金", null);
            if (req.files("imageList").isEmpty()) return Backend.ok(false, "请上传照片", null);
            o.addProperty("wid", w.get("id").getAsInt());
            o.addProperty("workAppletsName", str(w, "name"));
            o.addProperty("threeLayerServicePrice", price);
            if (number == Math.floor(number)) o.addProperty("number", (long) number);
            else o.addProperty("number", number);
            o.addProperty("startDetails", trim(req.param("startDetails")));
            o.addProperty("startLat", trim(req.param("lat")));
            o.addProperty("startLon", trim(req.param("lon")));
            o.addProperty("startImage", b.saveFiles("order/" + str(o, "code"), req, "imageList"));
            o.addProperty("startTime", now());
            status(o, 3);
            return Backend.ok(true, "开始服务", null);
        });

        // multipart code, endDetails, finalMaintenance, endLon, endLat, imageList: 3 -> 8.
        b.route("POST", "appletsOrder/order/endService", req -> {
            JsonObject o = mine(b, req, 3);
            double price = number(req.param("finalMaintenance"));
            if (price <= 0 || price < o.get("advancePayment").getAsDouble()) return Backend.ok(false, "维修费用须大于预约金", null);
            if (req.files("imageList").isEmpty()) return Backend.ok(false, "请上传照片", null);
            o.addProperty("finalMaintenance", price);
            o.addProperty("endDetails", trim(req.param("endDetails")));
            o.addProperty("endLat", trim(req.param("endLat")));
            o.addProperty("endLon", trim(req.param("endLon")));
            o.addProperty("endImage", b.saveFiles("order/" + str(o, "code"), req, "imageList"));
            o.addProperty("endTime", now());
            status(o, 8);
            return Backend.ok(true, "服务已完成，待用户支付", null);
        });

        // multipart code, reason (or stopDetails), imageList (optional): the stop is recorded and
        // the order leaves 服务中 for 7 (售后单).
        b.route("POST", "appletsOrder/order/stopService", req -> {
            JsonObject o = mine(b, req, 3);
            String reason = trim(req.param("reason")).isEmpty() ? trim(req.param("stopDetails")) : trim(req.param("reason"));
            if (reason.isEmpty() || reason.equals("null")) return Backend.ok(false, "请选择停止服务的原因", null);
            o.addProperty("stopReason", reason);
            o.addProperty("stopImage", b.saveFiles("order/" + str(o, "code"), req, "imageList"));
            o.addProperty("stopTime", now());
            status(o, 7);
            return Backend.ok(true, "已停止服务", null);
        });
    }

    /** All orders, newest first. */
    private static List<JsonObject> orders(Backend b) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : b.list("orders")) all.add(e.getAsJsonObject());
        all.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        return all;
    }

    private static boolean open(JsonObject o) {
        return o.get("status").getAsInt() == -1 && str(o, "serviceUid").isEmpty();
    }

    /** The dispatch record of an order still awaiting a provider's answer, or null. */
    private static JsonObject pendingDispatch(Backend b, String code) {
        for (JsonElement e : b.list("dispatches")) {
            JsonObject d = e.getAsJsonObject();
            if (code.equals(str(d, "orderCode")) && d.get("status").getAsInt() == 0) return d;
        }
        return null;
    }

    /** The order becomes the provider's (6); dispatch records of it are accepted (theirs) or expired. */
    private static void take(Backend b, JsonObject o, String uid) {
        o.addProperty("serviceUid", uid);
        o.addProperty("receiveTime", now());
        status(o, 6);
        for (JsonElement e : b.list("dispatches")) {
            JsonObject d = e.getAsJsonObject();
            if (str(o, "code").equals(str(d, "orderCode")) && d.get("status").getAsInt() == 0) d.addProperty("status", uid.equals(str(d, "uid")) ? 1 : -1);
        }
    }

    /** The order of the request's "code", held by the signed-in provider and in that status. */
    private static JsonObject mine(Backend b, Req req, int status) {
        String uid = b.provider(req).get("uid").getAsString();
        JsonObject o = b.order(req.param("code"));
        if (o == null || !uid.equals(str(o, "serviceUid"))) throw new Backend.Fail("订单不存在");
        if (o.get("status").getAsInt() != status) throw new Backend.Fail("订单状态已变更");
        return o;
    }

    private static void status(JsonObject o, int status) {
        o.addProperty("status", status);
        o.addProperty("version", o.get("version").getAsInt() + 1);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(trim(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
