package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static backend.Backend.str;
import static backend.Backend.trim;

/**
 * Stand-in for the app's server: "my" tab routes (the provider's profile, nickname and avatar,
 * skills, company, the inviter's code) and becoming a provider (old category tree, real-person
 * verification token and result). Payloads are the encrypted JSON in the last path segment.
 * Company joins and leaves take effect at once: the stand-in has no company side to review them.
 */
class MyRoutes {
    static void register(Backend b) {
        // The provider's profile as ServiceInfoBean reads it; the path carries {"uid"}.
        b.route("POST", "customerUser/serviceProvider/getServiceProviderDescribe/", req -> {
            JsonObject u = self(b, req, b.provider(req), "uid"), d = new JsonObject();
            String uid = str(u, "uid");
            d.addProperty("nickname", str(u, "nickname"));
            d.addProperty("headimg", str(u, "headimg"));
            d.add("workDTOList", skills(b, u));
            d.addProperty("inviteCode", str(u, "inviteCode"));
            d.addProperty("identityCard", str(u, "identityCard"));
            d.addProperty("alipayAccount", str(u, "alipayAccount"));
            JsonObject c = b.find("companies", "id", str(u, "companyId"));
            if (c != null) {
                d.add("companyId", c.get("id"));
                d.addProperty("companyName", str(c, "name"));
                d.add("companyType", c.get("type"));
                d.addProperty("companyAddress", str(c, "address"));
            }
            int cards = 0, orders = 0, month = 0;
            for (JsonElement e : b.list("bankCards")) if (uid.equals(str(e.getAsJsonObject(), "uid"))) cards++;
            String thisMonth = OrderRoutes.now().substring(0, 7);
            for (JsonElement e : b.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!uid.equals(str(o, "serviceUid"))) continue;
                orders++;
                if ((str(o, "receiveTime").isEmpty() ? str(o, "createTime") : str(o, "receiveTime")).startsWith(thisMonth)) month++;
            }
            d.addProperty("bankCardNum", cards);
            d.addProperty("orderNum", orders);
            d.addProperty("monthOrderNum", month);
            d.addProperty("praiseRate", u.has("praiseRate") ? u.get("praiseRate").getAsInt() : 100);
            d.addProperty("totalIncome", WalletRoutes.income(b, uid));
            return Backend.ok(d);
        });

        // {"uid","nickname","path"} in the path, the new avatar as multipart "file" (optional).
        b.route("POST", "customerUser/user/updateUserDetails/", req -> {
            JsonObject u = self(b, req, b.user(req.uid()), "uid");
            String name = trim(str(req.decryptTail(), "nickname"));
            if (name.isEmpty() || name.length() > 9) return Backend.ok(false, "昵称长度须为1-9个字", null);
            u.addProperty("nickname", name);
            if (!req.files("file").isEmpty()) u.addProperty("headimg", b.saveFile("head", req.files("file").get(0)));
            return Backend.ok(true, "修改成功", null);
        });

        // Skills of a provider {"serviceId"}: [{workId, workName}].
        b.route("POST", "customerUser/serviceProvider/findAppletsWorkByService/", req ->
                Backend.ok(skills(b, self(b, req, b.provider(req), "serviceId"))));

        // {"uid","wid"}: the last skill is kept.
        b.route("POST", "customerUser/workApplets/delWork/", req -> {
            JsonObject u = self(b, req, b.provider(req), "uid");
            String wid = str(req.decryptTail(), "wid");
            JsonArray ids = u.getAsJsonArray("workIds");
            for (int i = 0; i < ids.size(); i++) {
                if (!ids.get(i).getAsString().equals(wid)) continue;
                if (ids.size() == 1) return Backend.ok(false, "至少需要保留一个技能标签", null);
                ids.remove(i);
                return Backend.ok(true, "删除成功", null);
            }
            return Backend.ok(false, "没有该技能标签", null);
        });

        // {"uid","wid":[ids]}: categories (pid 0) the provider has not yet got are added.
        b.route("POST", "customerUser/workApplets/addWork/", req -> {
            JsonObject u = self(b, req, b.provider(req), "uid");
            JsonObject d = req.decryptTail();
            if (!d.has("wid") || !d.get("wid").isJsonArray()) return Backend.ok(false, "请您选择一个技能标签", null);
            Set<Integer> add = categories(b, d.getAsJsonArray("wid"));
            if (add == null) return Backend.ok(false, "技能标签不存在", null);
            for (JsonElement e : u.getAsJsonArray("workIds")) add.remove(e.getAsInt());
            if (add.isEmpty()) return Backend.ok(false, "请您选择一个技能标签", null);
            for (int id : add) u.getAsJsonArray("workIds").add(id);
            return Backend.ok(true, "添加成功", null);
        });

        // {"cid","sid","type"}: type 1 joins the company cid (a scanned number), -1 leaves it.
        b.route("POST", "customerUser/CompanyJoin/addComPanyJoinService/", req -> {
            JsonObject u = self(b, req, b.provider(req), "sid");
            JsonObject d = req.decryptTail();
            String cid = str(d, "cid"), joined = str(u, "companyId");
            if (str(d, "type").equals("1")) {
                JsonObject c = b.find("companies", "id", cid);
                if (c == null) return Backend.ok(false, "该公司不存在", null);
                if (joined.equals(cid)) return Backend.ok(false, "您已加入该公司", null);
                if (!joined.isEmpty()) return Backend.ok(false, "请先退出当前公司", null);
                u.add("companyId", c.get("id"));
            } else if (str(d, "type").equals("-1")) {
                if (joined.isEmpty() || !joined.equals(cid)) return Backend.ok(false, "您不在该公司", null);
                u.remove("companyId");
            } else {
                return Backend.ok(false, "操作类型有误", null);
            }
            return Backend.ok(true, "操作成功", null);
        });

        // {"uid","identityCard"}: the inviter's code (their inviteCode or phone), once only.
        b.route("POST", "customerUser/user/addIdentityCard/", req -> {
            JsonObject u = self(b, req, b.user(req.uid()), "uid");
            String code = trim(str(req.decryptTail(), "identityCard"));
            if (!str(u, "identityCard").isEmpty()) return Backend.ok(false, "已填写过邀请码", null);
            if (code.length() != 7 && code.length() != 11) return Backend.ok(false, "邀请码格式不对", null);
            JsonObject inviter = b.find("users", "inviteCode", code);
            if (inviter == null && code.length() == 11) inviter = b.userByPhone(code);
            if (inviter == null) return Backend.ok(false, "邀请码不存在", null);
            if (inviter == u) return Backend.ok(false, "不能填写自己的邀请码", null);
            u.addProperty("identityCard", code);
            return Backend.ok(true, "提交成功", null);
        });

        // The old category tree: pid -1 gives one root whose children are the categories (pid 0);
        // another pid gives its items, each with its own children.
        b.route("POST", "customerDisplay/work/findWork", req -> {
            String pid = trim(req.param("pid"));
            JsonArray out = new JsonArray();
            if (pid.equals("-1")) {
                JsonObject root = new JsonObject();
                root.addProperty("id", 0);
                root.addProperty("pid", -1);
                root.addProperty("name", "全部分类");
                root.add("children", nodes(b, "0", true));
                out.add(root);
            } else {
                out = nodes(b, pid, true);
            }
            return Backend.ok(out);
        });

        // {"bizId": uid + millis, "bizType"}: a verification token for the RPVerify SDK. A token
        // starting with "FAIL" makes the (stand-in) SDK fail: so it is issued when the system
        // property backend.verifyFail is true or the seed has "verifyFail": true.
        b.route("POST", "customerUser/certification/getDescribeVerifyToken/", req -> {
            JsonObject u = b.user(req.uid()), d = req.decryptTail();
            String bizId = str(d, "bizId");
            if (u.get("type").getAsInt() == 2) return Backend.ok(false, "您已是服务者", null);
            if (!"bbajsrrz".equals(str(d, "bizType")) || !bizId.startsWith(str(u, "uid")) || bizId.length() <= str(u, "uid").length())
                return Backend.ok(false, "认证参数有误", null);
            boolean fail = Boolean.getBoolean("backend.verifyFail") || (b.state.has("verifyFail") && b.state.get("verifyFail").getAsBoolean());
            JsonObject v = new JsonObject();
            v.addProperty("bizId", bizId);
            v.addProperty("uid", str(u, "uid"));
            v.addProperty("token", (fail ? "FAIL-" : "") + UUID.randomUUID().toString().replace("-", ""));
            b.list("verifications").add(v);
            return Backend.ok(true, "操作成功", str(v, "token"));
        });

        // {"uid","alipayAccount","bizId","bizType","serviceWorkList":[ids]}: after a passed
        // verification of that bizId the user becomes a provider (type 2) with 1-3 skills.
        b.route("POST", "customerUser/certification/getDescribeVerifyResult/", req -> {
            JsonObject u = self(b, req, b.user(req.uid()), "uid");
            JsonObject d = req.decryptTail(), v = b.find("verifications", "bizId", str(d, "bizId"));
            if (u.get("type").getAsInt() == 2) return Backend.ok(false, "您已是服务者", null);
            if (v == null || !str(v, "uid").equals(str(u, "uid"))) return Backend.ok(false, "认证记录不存在", null);
            if (str(v, "token").startsWith("FAIL")) return Backend.ok(false, "实人认证未通过", null);
            String alipay = trim(str(d, "alipayAccount"));
            if (!alipay.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Backend.ok(false, "请输入正确的支付宝账号", null);
            JsonArray list = d.has("serviceWorkList") && d.get("serviceWorkList").isJsonArray() ? d.getAsJsonArray("serviceWorkList") : new JsonArray();
            Set<Integer> works = categories(b, list);
            // 1-3 distinct skills: a repeated id is refused, not merged
            if (works == null || works.isEmpty() || works.size() != list.size() || works.size() > 3) return Backend.ok(false, "请选择1-3个技能标签", null);
            JsonArray ids = new JsonArray();
            for (int id : works) ids.add(id);
            b.list("verifications").remove(v);
            u.addProperty("type", 2);
            u.add("workIds", ids);
            u.addProperty("alipayAccount", alipay);
            u.addProperty("serviceStatus", 0);
            if (!u.has("balance")) u.addProperty("balance", 0.0);
            return Backend.ok(true, "认证成功", null);
        });
    }

    /** The user, who must be the token's user named by that field of the encrypted path payload. */
    static JsonObject self(Backend b, Req req, JsonObject u, String field) {
        if (u == null || !str(u, "uid").equals(str(req.decryptTail(), field))) throw new Backend.Fail("无权操作该用户");
        return u;
    }

    /** The user's skills as [{workId, workName}]. */
    private static JsonArray skills(Backend b, JsonObject u) {
        JsonArray out = new JsonArray();
        if (u.has("workIds")) for (JsonElement e : u.getAsJsonArray("workIds")) {
            JsonObject o = new JsonObject();
            o.addProperty("workId", e.getAsInt());
            o.addProperty("workName", str(b.find("works", "id", e.getAsString()), "name"));
            out.add(o);
        }
        return out;
    }

    /** The distinct ids, when every one is a category (pid 0); null otherwise. */
    private static Set<Integer> categories(Backend b, JsonArray ids) {
        Set<Integer> out = new LinkedHashSet<>();
        for (JsonElement e : ids) {
            JsonObject w = b.find("works", "id", e.getAsString());
            if (w == null || !str(w, "pid").equals("0")) return null;
            out.add(e.getAsInt());
        }
        return out;
    }

    /** The works under pid as {id, pid, name[, children]}. */
    private static JsonArray nodes(Backend b, String pid, boolean deep) {
        JsonArray out = new JsonArray();
        List<JsonObject> works = new ArrayList<>();
        for (JsonElement e : b.list("works")) if (str(e.getAsJsonObject(), "pid").equals(pid)) works.add(e.getAsJsonObject());
        for (JsonObject w : works) {
            JsonObject o = new JsonObject();
            o.add("id", w.get("id"));
            o.add("pid", w.get("pid"));
            o.addProperty("name", str(w, "name"));
            if (deep) o.add("children", nodes(b, str(w, "id"), false));
            out.add(o);
        }
        return out;
    }
}
