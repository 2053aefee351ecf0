package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static backend.Backend.str;

/**
 * Stand-in for the app's server: home tab routes (banners and the pages they link to, the app
 * version check, the provider's serving switch, order counters, the dispatch badge).
 */
class HomeRoutes {
    static void register(Backend b) {
        // Banners; a relative linkUrl is a page of this backend ("page/NAME").
        b.route("POST", "customerDisplay/slideImg/findSlideImg", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.list("banners")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                String link = str(o, "linkUrl");
                if (!link.isEmpty() && !link.startsWith("http")) o.addProperty("linkUrl", b.url() + link);
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.route("GET", "page/", req -> {
            JsonObject pages = b.state.has("pages") ? b.state.getAsJsonObject("pages") : new JsonObject();
            if (!pages.has(req.tail)) return new Backend.Reply(404, "text/html;charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8), null);
            return new Backend.Reply(200, "text/html;charset=utf-8", pages.get(req.tail).getAsString().getBytes(StandardCharsets.UTF_8), null);
        });

        // The newest offered version: those with "released" true, or all of them when the system
        // property backend.update is true or the seed has "offerUpdate": true.
        b.route("POST", "customerDisplay/serviceProviderAppVersion/findNewServiceProviderAppVersion", req -> {
            boolean all = Boolean.getBoolean("backend.update") || (b.state.has("offerUpdate") && b.state.get("offerUpdate").getAsBoolean());
            JsonObject best = null;
            for (JsonElement e : b.list("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if ((all || v.get("released").getAsBoolean()) && (best == null || newer(str(v, "appletsVersion"), str(best, "appletsVersion")))) best = v;
            }
            if (best == null) return Backend.ok(false, "没有版本信息", null);
            JsonObject d = best.deepCopy();
            d.remove("released");
            return Backend.ok(d);
        });

        // Serving status: data [{serviceStatus, lon, lat}] while serving, [{}] while resting.
        b.route("POST", "customerUser/serviceProvider/findServiceStatus/", req -> {
            JsonObject u = self(b, req);
            JsonArray data = new JsonArray();
            JsonObject o = new JsonObject();
            if (u.has("serviceStatus") && u.get("serviceStatus").getAsInt() == 1) {
                o.addProperty("serviceStatus", 1);
                if (u.has("lon")) o.add("lon", u.get("lon"));
                if (u.has("lat")) o.add("lat", u.get("lat"));
            }
            data.add(o);
            return Backend.ok(data);
        });
        b.route("POST", "customerUser/serviceProvider/updateServiceStatus/", req -> {
            JsonObject u = self(b, req);
            JsonObject d = req.decryptTail();
            if (!d.has("serviceStatus")) return Backend.ok(false, "缺少接单状态", null);
            u.addProperty("serviceStatus", d.get("serviceStatus").getAsInt() == 1 ? 1 : 0);
            if (d.has("lon") && d.has("lat")) {
                u.add("lon", d.get("lon"));
                u.add("lat", d.get("lat"));
            }
            return Backend.ok(true, d.get("serviceStatus").getAsInt() == 1 ? "您已开始接单" : "您已停止接单", null);
        });

        b.route("POST", "appletsOrder/service/getOrderNumByStatus", req -> {
            String uid = b.provider(req).get("uid").getAsString();
            String status = Backend.trim(req.param("status"));
            int n = 0;
            for (JsonElement e : b.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (uid.equals(str(o, "serviceUid")) && str(o, "status").equals(status)) n++;
            }
            return Backend.ok(n);
        });
        b.route("POST", "appletsOrder/service/queryDistributionOrderNum", req -> {
            String uid = b.provider(req).get("uid").getAsString();
            int n = 0;
            for (JsonElement e : b.list("dispatches")) {
                JsonObject d = e.getAsJsonObject();
                if (uid.equals(str(d, "uid")) && d.get("status").getAsInt() == 0) n++;
            }
            return Backend.ok(n);
        });
    }

    /** The provider of the token, who must be the uid of the encrypted path payload. */
    private static JsonObject self(Backend b, Req req) {
        JsonObject u = b.provider(req);
        if (!str(u, "uid").equals(str(req.decryptTail(), "uid"))) throw new Backend.Fail("无权操作该用户");
        return u;
    }

    /** True when dotted version a is greater than b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
