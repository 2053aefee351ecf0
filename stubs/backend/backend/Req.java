package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's server: one request as a route sees it (method, path, the path tail after
 * the route's prefix, headers, query, url-encoded and multipart fields, multipart files, JSON body),
 * with the decryption of the app's payloads and the token check.
 */
public class Req {
    /** One multipart file. */
    public static class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final byte[] KEY = "ibbajAesKey2019!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "ibbajAesIv201906".getBytes(StandardCharsets.UTF_8);

    public final Backend backend;
    public final String method, path, tail;
    public final Headers headers;
    public final byte[] body;
    public final Map<String, String> query = new HashMap<>();
    /** url-encoded form fields and the text fields of a multipart body. */
    public final Map<String, String> form = new HashMap<>();
    /** multipart files by field name. */
    public final Map<String, List<Part>> parts = new HashMap<>();
    /** the JSON body, or null. */
    public JsonObject json;

    Req(Backend backend, HttpExchange ex, String tail, byte[] body) throws Exception {
        this.backend = backend;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        this.tail = tail;
        this.headers = ex.getRequestHeaders();
        this.body = body;
        decodeForm(ex.getRequestURI().getRawQuery(), query);
        String type = header("Content-Type") == null ? "" : header("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(type);
        } else if (text.startsWith("{")) {
            json = JsonParser.parseString(text).getAsJsonObject();
        } else if (!text.isEmpty()) {
            decodeForm(text, form);
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A field from the form, the query or the JSON body (as text), or null. */
    public String param(String name) {
        if (form.containsKey(name)) return form.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement e = json.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    public List<Part> files(String name) {
        return parts.containsKey(name) ? parts.get(name) : Collections.<Part>emptyList();
    }

    /** The uid of the "bearer TOKEN" in the Authorization header; Unauthorized (401) otherwise. */
    public String uid() {
        String a = header("Authorization");
        if (a == null || !a.trim().toLowerCase().startsWith("bearer ")) throw new Backend.Unauthorized("未登录");
        String uid = backend.tokenUid(a.trim().substring(7).trim());
        if (uid == null) throw new Backend.Unauthorized("登录已失效");
        return uid;
    }

    /**
     * Reads an encrypted payload of the app: Base64(Base64(AES/CBC/PKCS5(json)) text), maybe
     * percent-encoded. Fails (flag false) when it cannot be read.
     */
    public static JsonObject decrypt(String s) {
        try {
            String t = s.contains("%") ? URLDecoder.decode(s.replace("+", "%2B"), "UTF-8") : s;
            t = t.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
            String inner = new String(Base64.getDecoder().decode(t), StandardCharsets.UTF_8).replaceAll("\\s", "");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            String plain = new String(c.doFinal(Base64.getDecoder().decode(inner)), StandardCharsets.UTF_8);
            return JsonParser.parseString(plain).getAsJsonObject();
        } catch (Exception e) {
            throw new Backend.Fail("数据无法解密");
        }
    }

    /** The encrypted payload that is the whole path tail, decrypted. */
    public JsonObject decryptTail() {
        return decrypt(tail);
    }

    private static void decodeForm(String s, Map<String, String> into) throws Exception {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private void multipart(String type) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), filename = attr(head, "filename"), ctype = "";
            for (String line : head.split("\r\n")) if (line.toLowerCase().startsWith("content-type:")) ctype = line.substring(13).trim();
            if (filename == null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                if (!parts.containsKey(name)) parts.put(name, new ArrayList<Part>());
                parts.get(name).add(new Part(name, filename, ctype, content));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
