package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server (the real one cannot be had): a small HTTP server on 127.0.0.1
 * whose answers are computed from the request and an in-memory state seeded from a JSON file.
 * <p>
 * Point the app at it with {@code Api.BASE_URL = url() + "app/"},
 * {@code Api.BASE_RELEASE_IMG_URL = url() + "file/"} and {@code Api.AT_PAY_URL = url()}: a leading
 * "app/" is dropped before routes are matched, and "file/NAME" serves stored files.
 * Areas add their routes in a {@code static void register(Backend b)} listed in the constructor.
 */
public class Backend {
    /** Answer of a route: the object is serialised with Gson, or a Reply for another status or raw bytes. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A reply with its own status, content type and body (json is serialised when bytes is null). */
    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] bytes;
        public final Object json;

        public Reply(int status, Object json) {
            this(status, "application/json;charset=utf-8", null, json);
        }

        public Reply(int status, String type, byte[] bytes, Object json) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
            this.json = json;
        }
    }

    /** Thrown for a missing or unknown token: answered with HTTP 401. */
    public static class Unauthorized extends RuntimeException {
        public Unauthorized(String msg) {
            super(msg);
        }
    }

    /** Thrown to refuse a request: answered with HTTP 200 and {"flag":false,"message":...}. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public static final long TOKEN_SECONDS = 7199;

    /** The whole state, loaded from the seed; routes read and change it under the Backend's lock. */
    public final JsonObject state;
    /** Stored files by name (served at "file/NAME"). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** SMS codes by "kind:phone". */
    public final Map<String, String> codes = new HashMap<>();
    /** access token -> {uid, refresh, expires}; refresh token -> access token. */
    public final Map<String, String[]> tokens = new HashMap<>();
    public final Map<String, String> refreshTokens = new HashMap<>();

    /** Each request served, as "PATH JSON-BODY" (the body only when it is JSON), for tests. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private final List<Object[]> routes = new ArrayList<>();
    private final Random random = new Random();
    private volatile String lastCode;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastDone;
    private HttpServer server;

    /** The seed file: the system property backend.seed, or stubs/backend/seed.json. */
    public static File seedFile() {
        return new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
    }

    public Backend() throws Exception {
        this(seedFile());
    }

    public Backend(File seed) throws Exception {
        try (InputStreamReader r = new InputStreamReader(new java.io.FileInputStream(seed), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement f : list("files")) {
            String name = f.getAsString();
            files.put(name, name.endsWith(".png") ? png(name) : ("stand-in file " + name).getBytes(StandardCharsets.UTF_8));
        }
        route("GET", "file/", req -> {
            byte[] b = files.get(req.tail);
            if (b == null) return new Reply(404, ok(false, "文件不存在", null));
            String ext = req.tail.substring(req.tail.lastIndexOf('.') + 1).toLowerCase();
            return new Reply(200, ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream", b, null);
        });
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        OrderRoutes.register(this);
        MyRoutes.register(this);
        WalletRoutes.register(this);
    }

    /** Adds a route for a method ("*" for any) and a path prefix below the base ("app/" dropped); a later one for the same prefix wins. */
    public void route(String method, String pathPrefix, Route r) {
        routes.add(new Object[]{method, pathPrefix, r});
    }

    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("backend: listening at " + url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The last SMS code issued (none is sent). */
    public String lastCode() {
        return lastCode;
    }

    /** True when no request is being served and none ended in the last ms milliseconds. */
    public boolean quietFor(long ms) {
        return inFlight.get() == 0 && System.nanoTime() - lastDone > ms * 1_000_000L;
    }

    private void serve(HttpExchange ex) {
        int status = 500;
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path.startsWith("/") ? path.substring(1) : path;
            if (rel.startsWith("app/")) rel = rel.substring(4);
            String method = ex.getRequestMethod();
            Object[] best = null;
            for (Object[] r : routes) {
                String m = (String) r[0], p = (String) r[1];
                if ((m.equals("*") || m.equals(method)) && rel.startsWith(p)
                        && (best == null || p.length() >= ((String) best[1]).length())) best = r;
            }
            Object out;
            if (best == null) {
                out = new Reply(404, ok(false, "no such path", null));
            } else {
                Req req = new Req(this, ex, rel.substring(((String) best[1]).length()), readAll(ex.getRequestBody()));
                requests.add(rel + " " + (req.json == null ? "" : req.json));
                synchronized (this) {
                    try {
                        out = ((Route) best[2]).handle(req);
                    } catch (Unauthorized u) {
                        JsonObject o = ok(false, u.getMessage(), null);
                        o.addProperty("error", "invalid_token");
                        out = new Reply(401, o);
                    } catch (Fail f) {
                        out = ok(false, f.getMessage(), null);
                    }
                }
            }
            Reply reply = out instanceof Reply ? (Reply) out : new Reply(200, out);
            byte[] body = reply.bytes != null ? reply.bytes : GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
            status = reply.status;
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + status);
            ex.close();
            lastDone = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** A small PNG whose colour follows the name. */
    static byte[] png(String name) throws java.io.IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    // ---- shared helpers for the route files ----

    /** The envelope the app reads: flag, code/resultCode (20000 ok, 20001 refused), message, data. */
    public static JsonObject ok(boolean flag, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("code", flag ? 20000 : 20001);
        o.addProperty("resultCode", flag ? 20000 : 20001);
        o.addProperty("message", message);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject ok(Object data) {
        return ok(true, "操作成功", data);
    }

    /** A field as text ("" when absent or null). */
    public static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** The state array of that name (created when absent). */
    public JsonArray list(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The first object of list whose field equals value (compared as text), or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonObject user(String uid) {
        return find("users", "uid", uid);
    }

    public JsonObject userByPhone(String phone) {
        return find("users", "phone", phone == null ? "" : phone.trim());
    }

    public JsonObject order(String code) {
        return find("orders", "code", code == null ? "" : code.trim());
    }

    /** Next id of a kind: one more than the largest numeric field "field" in list "list". */
    public long nextId(String list, String field) {
        long max = 0;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field)) max = Math.max(max, o.get(field).getAsLong());
        }
        return max + 1;
    }

    /** The user of the request's token, who must be a provider (type 2). */
    public JsonObject provider(Req req) {
        JsonObject u = user(req.uid());
        if (u == null || u.get("type").getAsInt() != 2) throw new Fail("您当前还没有注册师傅");
        return u;
    }

    /** Issues a 6-digit SMS code of a kind for a phone, keeps it and prints it. */
    public String issueCode(String kind, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + phone, code);
        lastCode = code;
        System.out.println("backend: SMS code " + code + " for " + phone + " (" + kind + ")");
        return code;
    }

    /** True and the code is used up when it is the one issued for this kind and phone. */
    public boolean useCode(String kind, String phone, String code) {
        String key = kind + ":" + (phone == null ? "" : phone.trim());
        if (code == null || !code.trim().equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    /** Issues an access and a refresh token for a user: {access, refresh}. */
    public String[] issueTokens(String uid) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(access, new String[]{uid, refresh, String.valueOf(System.currentTimeMillis() + TOKEN_SECONDS * 1000)});
        refreshTokens.put(refresh, access);
        return new String[]{access, refresh};
    }

    /** The uid of a live access token, or null. */
    public String tokenUid(String access) {
        String[] t = tokens.get(access);
        if (t == null || Long.parseLong(t[2]) < System.currentTimeMillis()) return null;
        return t[0];
    }

    /** Drops every token of a user. */
    public void revokeTokens(String uid) {
        List<String> drop = new ArrayList<>();
        for (Map.Entry<String, String[]> e : tokens.entrySet()) if (e.getValue()[0].equals(uid)) drop.add(e.getKey());
        for (String a : drop) refreshTokens.remove(tokens.remove(a)[1]);
    }

    /** Stores an uploaded file as dir/N-name and returns its name relative to the file host. */
    public String saveFile(String dir, Req.Part p) {
        String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')) : "";
        String name = dir + "/" + (files.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8) + ext;
        files.put(name, p.bytes);
        return name;
    }

    /** Stores every file of a multipart field and returns their names joined by commas. */
    public String saveFiles(String dir, Req req, String field) {
        StringBuilder sb = new StringBuilder();
        for (Req.Part p : req.files(field)) sb.append(sb.length() > 0 ? "," : "").append(saveFile(dir, p));
        return sb.toString();
    }

    /**
     * One page of rows for a request carrying {"queryPageBean":{"currentPage":n,"pageSize":m}}
     * (pages from 1; defaults 1 and 10).
     */
    public static List<JsonObject> page(Req req, List<JsonObject> rows) {
        JsonObject q = req.json != null && req.json.has("queryPageBean") ? req.json.getAsJsonObject("queryPageBean") : new JsonObject();
        int current = q.has("currentPage") ? Math.max(1, q.get("currentPage").getAsInt()) : 1;
        int size = q.has("pageSize") ? Math.max(1, q.get("pageSize").getAsInt()) : 10;
        int from = Math.min(rows.size(), (current - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The same page as {"rows":[...],"total":n}. */
    public static Map<String, Object> pageBean(Req req, List<JsonObject> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rows", page(req, rows));
        m.put("total", rows.size());
        return m;
    }
}
