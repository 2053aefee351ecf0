/*
 * Registers POST routes on the Backend for SMS codes, registration, password change, the OAuth
 * token and user details, keeping each user as a JsonObject in b.list("users"). A code made by
 * issueCode is checked and used up by useCode for the same kind and phone. The token route first
 * checks client_id and the decrypted client_secret, then serves a password, sms or refresh_token
 * grant, issues a token pair and returns loginJson of the user. Register and details report
 * failures in an ok(false) body with no status set, while the code, updatePassword and token
 * routes wrap theirs in a 400 or 401 Reply.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Backend.str;
import static backend.Backend.trim;

/**
 * Stand-in for the app's server: account routes (SMS codes, register, change password, OAuth token
 * with the password, sms and refresh_token grants, user details).
 */
class AccountRoutes {
    static void register(Backend b) {
        // SMS codes: only kept and printed (Backend.lastCode()); login and password codes need a known phone.
        b.route("POST", "customerLogin/sso/getLoginAuthCode", req -> code(b, req, "login", true));
        b.route("POST", "customerLogin/sso/getRegisterAuthCode", req -> code(b, req, "register", false));
        b.route("POST", "customerLogin/sso/getChangePasswordCode", req -> code(b, req, "password", true));

        b.route("POST", "customerLogin/sso/register", req -> {
            String phone = trim(req.param("phone")), password = trim(req.param("password"));
            if (!phone.matches("1\\d{10}")) return Backend.ok(false, "请输入正确手机号", null);
            if (b.userByPhone(phone) != null) return Backend.ok(false, "该手机号已注册", null);
            if (password.length() < 6) return Backend.ok(false, "密码长度不得小于6位", null);
            if (!b.useCode("register", phone, req.param("authCode"))) return Backend.ok(false, "验证码错误或已失效", null);
            JsonObject u = new JsonObject();
            u.addProperty("uid", String.valueOf(b.nextId("users", "uid")));
            u.addProperty("phone", phone);
            u.addProperty("password", password);
            u.addProperty("type", 1);
            u.addProperty("nickname", "用户" + phone.substring(7));
            u.addProperty("headimg", "");
            u.addProperty("walletPassword", "");
            u.add("workIds", new JsonArray());
            u.addProperty("identityCard", trim(req.param("identityCard")));
            u.addProperty("inviteCode", phone);
            b.list("users").add(u);
            return Backend.ok(true, "注册成功", null);
        });

        // The app sends {"phone","code","password"} encrypted in the path; only HTTP 200 means success.
        b.route("POST", "customerLogin/sso/updatePassword/", req -> {
            JsonObject d;
            try {
                d = req.decryptTail();
            } catch (Backend.Fail f) {
                return new Backend.Reply(400, Backend.ok(false, f.getMessage(), null));
            }
            String phone = trim(str(d, "phone")), password = trim(str(d, "password"));
            JsonObject u = b.userByPhone(phone);
            if (u == null) return new Backend.Reply(400, Backend.ok(false, "该手机号未注册", null));
            if (password.length() < 6) return new Backend.Reply(400, Backend.ok(false, "密码长度不得小于6位", null));
            if (!b.useCode("password", phone, str(d, "code"))) return new Backend.Reply(400, Backend.ok(false, "验证码错误或已失效", null));
            u.addProperty("password", password);
            b.revokeTokens(u.get("uid").getAsString());
            return Backend.ok(true, "修改成功", null);
        });

        b.route("POST", "uaa/oauth/token", req -> {
            String secret;
            try {
                secret = str(Req.decrypt(trim(req.param("client_secret"))), "password");
            } catch (Backend.Fail f) {
                secret = "";
            }
            if (!"c2".equals(req.param("client_id")) || !"secret".equals(secret)) return oauthError(401, "invalid_client", "客户端认证失败");
            String grant = trim(req.param("grant_type"));
            JsonObject u;
            if (grant.equals("refresh_token")) {
                String access = b.refreshTokens.get(trim(req.param("refresh_token")));
                if (access == null) return oauthError(400, "invalid_grant", "刷新令牌无效");
                u = b.user(b.tokens.get(access)[0]);
            } else if (grant.equals("password")) {
                u = b.userByPhone(req.param("username"));
                String given;
                try {
                    given = str(Req.decrypt(trim(req.param("password"))), "password");
                } catch (Backend.Fail f) {
                    given = null;
                }
                boolean sms = "sms".equals(req.param("auth_type"));
                boolean good = u != null && given != null
                        && (sms ? b.useCode("login", req.param("username"), given) : u.get("password").getAsString().equals(given));
                if (!good) return oauthError(400, "invalid_grant", sms ? "账号或验证码有误" : "账号或密码有误");
                if (req.param("registration_id") != null) u.addProperty("registrationId", req.param("registration_id"));
            } else {
                return oauthError(400, "unsupported_grant_type", "不支持的授权类型");
            }
            String[] t = b.issueTokens(u.get("uid").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("access_token", t[0]);
            o.addProperty("token_type", "bearer");
            o.addProperty("refresh_token", t[1]);
            o.addProperty("expires_in", Backend.TOKEN_SECONDS);
            o.addProperty("scope", "all");
            o.addProperty("message", "登录成功");
            o.add("json", loginJson(u));
            return o;
        });

        // Details of the signed-in user; the path carries {"uid"} encrypted.
        b.route("POST", "customerUser/user/getUserDetails/", req -> {
            String uid = req.uid();
            if (!uid.equals(str(req.decryptTail(), "uid"))) return Backend.ok(false, "无权查看该用户", null);
            JsonObject d = loginJson(b.user(uid));
            d.remove("workDTOList");
            return Backend.ok(d);
        });
    }

    /** The user as LoginBean.json reads it; walletPassword is true while no pay password is set. */
    static JsonObject loginJson(JsonObject u) {
        JsonObject j = new JsonObject();
        j.addProperty("uid", u.get("uid").getAsString());
        j.addProperty("type", u.get("type").getAsInt());
        j.addProperty("nickname", str(u, "nickname"));
        j.addProperty("walletPassword", str(u, "walletPassword").isEmpty());
        j.addProperty("headimg", str(u, "headimg"));
        j.addProperty("phone", str(u, "phone"));
        j.addProperty("huanxinId", "hx" + u.get("uid").getAsString());
        JsonArray works = new JsonArray();
        if (u.has("workIds")) for (JsonElement w : u.getAsJsonArray("workIds")) {
            JsonObject o = new JsonObject();
            o.addProperty("workId", w.getAsInt());
            works.add(o);
        }
        j.add("workDTOList", works);
        return j;
    }

    private static Object code(Backend b, Req req, String kind, boolean known) {
        String phone = trim(req.param("telephone"));
        if (!phone.matches("1\\d{10}")) return new Backend.Reply(400, Backend.ok(false, "请输入正确手机号", null));
        if (known && b.userByPhone(phone) == null) return new Backend.Reply(400, Backend.ok(false, "该手机号未注册", null));
        b.issueCode(kind, phone);
        return Backend.ok(true, "验证码已发送", null);
    }

    private static Backend.Reply oauthError(int status, String error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", message);
        o.addProperty("message", message);
        return new Backend.Reply(status, o);
    }
}
