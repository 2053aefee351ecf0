package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.str;
import static backend.Backend.trim;

/**
 * Stand-in for the app's server: wallet routes (balance, the paged ledger, the pay password set
 * and changed with an SMS code, Alipay and bank-card payouts, bank cards added with an SMS code).
 * Pay routes answer their text in "data" as well as "message". An Alipay payout above
 * REVIEW_ABOVE waits for review (one at a time); a smaller one is paid at once. Either way the
 * balance falls and a ledger record (type 4, 服务者提现) appears.
 */
class WalletRoutes {
    static final BigDecimal REVIEW_ABOVE = new BigDecimal("200");
    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        // {"uid"}: data = the balance.
        b.route("POST", "pay/findBalance/", req -> Backend.ok(balance(MyRoutes.self(b, req, b.user(req.uid()), "uid"))));

        // {"uid","page"}: data = {balance, baBanlanceLogs: that page of the ledger, newest first}.
        b.route("POST", "pay/userPriceDetailed/", req -> {
            JsonObject u = MyRoutes.self(b, req, b.user(req.uid()), "uid");
            JsonObject d = req.decryptTail();
            int page = d.has("page") ? Math.max(1, d.get("page").getAsInt()) : 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("balanceLogs")) {
                JsonObject l = e.getAsJsonObject();
                if (!str(l, "uid").equals(str(u, "uid"))) continue;
                JsonObject r = new JsonObject();
                r.add("tid", l.get("tid"));
                r.addProperty("create_time", str(l, "create_time"));
                r.addProperty("price", money(l.get("price").getAsBigDecimal()));
                r.add("type", l.get("type"));
                rows.add(r);
            }
            rows.sort((x, y) -> str(y, "create_time").equals(str(x, "create_time"))
                    ? Long.compare(y.get("tid").getAsLong(), x.get("tid").getAsLong()) : str(y, "create_time").compareTo(str(x, "create_time")));
            int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
            JsonObject out = new JsonObject();
            out.addProperty("balance", balance(u));
            out.add("baBanlanceLogs", Backend.GSON.toJsonTree(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
            return Backend.ok(out);
        });

        // {"uid","walletPassword"}: the first pay password.
        pay(b, "order/baDemand/setUserWalletPassword/", req -> {
            JsonObject u = MyRoutes.self(b, req, b.user(req.uid()), "uid");
            if (!str(u, "walletPassword").isEmpty()) throw new Backend.Fail("您已设置过支付密码");
            u.addProperty("walletPassword", password(req));
            return "设置成功";
        });

        // {"uid","phone"}: an SMS code to the user's own phone for changing the pay password.
        pay(b, "order/baDemand/applyUpdateUserWalletPassword/", req -> {
            JsonObject u = MyRoutes.self(b, req, b.user(req.uid()), "uid");
            if (!str(u, "phone").equals(trim(str(req.decryptTail(), "phone")))) throw new Backend.Fail("请输入本账号绑定的手机号");
            b.issueCode("wallet", str(u, "phone"));
            return "验证码已发送";
        });

        // {"uid","code","walletPassword"}: the new pay password with that code.
        pay(b, "order/baDemand/updateUserWalletPassword/", req -> {
            JsonObject u = MyRoutes.self(b, req, b.user(req.uid()), "uid");
            String password = password(req);
            if (!b.useCode("wallet", str(u, "phone"), str(req.decryptTail(), "code"))) throw new Backend.Fail("验证码失效,请重新获取");
            u.addProperty("walletPassword", password);
            return "修改成功";
        });

        // {"uid","alipay"}, no token: flag true when a payout of the user awaits review.
        b.route("POST", "pay/zhiFuBaoDaiFu/preventSecondAliDaiFu/", req -> {
            JsonObject u = b.user(str(req.decryptTail(), "uid"));
            if (u == null) return Backend.ok(false, "用户不存在", "用户不存在");
            boolean pending = pending(b, str(u, "uid"));
            return Backend.ok(pending, pending ? "当前已有提现审核中" : "可以提现", null);
        });

        // {"uid","walletPassword","price","alipay"}: the payout to the user's own Alipay account.
        pay(b, "pay/zhiFuBaoDaiFu/aliDaiFu/", req -> {
            JsonObject u = MyRoutes.self(b, req, b.user(req.uid()), "uid"), d = req.decryptTail();
            if (pending(b, str(u, "uid"))) throw new Backend.Fail("当前已有提现审核中");
            checkPassword(u, d);
            String alipay = trim(str(d, "alipay"));
            if (alipay.isEmpty() || !alipay.equalsIgnoreCase(str(u, "alipayAccount"))) throw new Backend.Fail("收款用户不存在");
            BigDecimal price = price(u, str(d, "price"));
            boolean review = price.compareTo(REVIEW_ABOVE) > 0;
            payOut(b, u, price, "alipay", alipay, review ? 0 : 1);
            return review ? "操作成功，后台审核中" : "操作成功，支付宝提现成功";
        });

        // {"uid","page"}, no token: the user's bank cards.
        b.route("POST", "pay/baBankcard/allCard/", req -> {
            JsonObject d = req.decryptTail(), u = b.user(str(d, "uid"));
            if (u == null) return Backend.ok(false, "用户不存在", "用户不存在");
            int page = d.has("page") ? Math.max(1, d.get("page").getAsInt()) : 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("bankCards")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (!str(c, "uid").equals(str(u, "uid"))) continue;
                c.remove("uid");
                rows.add(c);
            }
            int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
            return Backend.ok(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        });

        // {"uid","phone"}: an SMS code to the card's reserved phone.
        pay(b, "pay/baBankcard/sendCode/", req -> {
            MyRoutes.self(b, req, b.user(req.uid()), "uid");
            String phone = trim(str(req.decryptTail(), "phone"));
            if (!phone.matches("1\\d{10}")) throw new Backend.Fail("请输入正确手机号");
            b.issueCode("card", phone);
            return "验证码已发送";
        });

        // {"uid","accountname","certno","accountno","bankName","phone","code"}: a new debit card (dctype 0).
        pay(b, "pay/baBankcard/addCard/", req -> {
            JsonObject u = MyRoutes.self(b, req, b.user(req.uid()), "uid"), d = req.decryptTail();
            String name = trim(str(d, "accountname")), certno = trim(str(d, "certno")).toUpperCase(), no = str(d, "accountno").replaceAll("\\s", "");
            if (name.isEmpty()) throw new Backend.Fail("请输入持卡人姓名");
            if (!certno.matches("\\d{17}[\\dX]")) throw new Backend.Fail("身份证号格式不正确");
            if (!no.matches("\\d{12,19}")) throw new Backend.Fail("银行卡号格式不正确");
            if (trim(str(d, "bankName")).isEmpty()) throw new Backend.Fail("暂不支持该银行卡");
            for (JsonElement e : b.list("bankCards")) if (no.equals(str(e.getAsJsonObject(), "accountno"))) throw new Backend.Fail("该银行卡已绑定");
            if (!b.useCode("card", str(d, "phone"), str(d, "code"))) throw new Backend.Fail("验证码错误或已失效");
            JsonObject c = new JsonObject();
            c.addProperty("id", b.nextId("bankCards", "id"));
            c.addProperty("uid", str(u, "uid"));
            c.addProperty("accountname", name);
            c.addProperty("certno", certno);
            c.addProperty("accountno", no);
            c.addProperty("bankName", trim(str(d, "bankName")));
            c.addProperty("dctype", 0);
            c.addProperty("phone", trim(str(d, "phone")));
            b.list("bankCards").add(c);
            return "添加成功";
        });

        // {"uid","walletPassword","price","accountNo","certType","certNo","accountName","dcType","openBank"}:
        // the payout to one of the user's cards, paid at once.
        pay(b, "pay/baBankcard/upWithdrawaCard/", req -> {
            JsonObject u = MyRoutes.self(b, req, b.user(req.uid()), "uid"), d = req.decryptTail();
            checkPassword(u, d);
            JsonObject c = b.find("bankCards", "accountno", trim(str(d, "accountNo")));
            if (c == null || !str(c, "uid").equals(str(u, "uid")) || !str(c, "accountname").equals(trim(str(d, "accountName"))))
                throw new Backend.Fail("银行卡信息有误");
            payOut(b, u, price(u, str(d, "price")), "bank", str(c, "accountno"), 1);
            return "提现成功，预计2小时到账，非工作日可能存在转账延迟，至下周一到账";
        });
    }

    /** Registers a pay route: its text is answered in data, and so is the text of a refusal. */
    private static void pay(Backend b, String path, Backend.Route r) {
        b.route("POST", path, req -> {
            try {
                String text = (String) r.handle(req);
                return Backend.ok(true, text, text);
            } catch (Backend.Fail f) {
                return Backend.ok(false, f.getMessage(), f.getMessage());
            }
        });
    }

    /** The sum of the user's earnings in the ledger (需求接单, 服务完成结算, 公司提成, 客服裁决). */
    static double income(Backend b, String uid) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : b.list("balanceLogs")) {
            JsonObject l = e.getAsJsonObject();
            int type = l.get("type").getAsInt();
            if (uid.equals(str(l, "uid")) && (type == -2 || type == 1 || type == 3 || type == 6)) sum = sum.add(l.get("price").getAsBigDecimal());
        }
        return sum.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static double balance(JsonObject u) {
        return u.has("balance") ? u.get("balance").getAsDouble() : 0;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean pending(Backend b, String uid) {
        for (JsonElement e : b.list("withdrawals")) {
            JsonObject w = e.getAsJsonObject();
            if (uid.equals(str(w, "uid")) && w.get("status").getAsInt() == 0) return true;
        }
        return false;
    }

    /** The 6-digit pay password of the payload. */
    private static String password(Req req) {
        String p = trim(str(req.decryptTail(), "walletPassword"));
        if (!p.matches("\\d{6}")) throw new Backend.Fail("支付密码须为6位数字");
        return p;
    }

    private static void checkPassword(JsonObject u, JsonObject d) {
        if (str(u, "walletPassword").isEmpty()) throw new Backend.Fail("请先设置支付密码");
        if (!str(u, "walletPassword").equals(trim(str(d, "walletPassword")))) throw new Backend.Fail("支付密码输入错误");
    }

    /** The amount as typed: at least 10, at most 2 decimals, within the balance. */
    private static BigDecimal price(JsonObject u, String text) {
        BigDecimal p;
        try {
            p = new BigDecimal(trim(text));
        } catch (NumberFormatException e) {
            throw new Backend.Fail("提现金额有误");
        }
        if (p.scale() > 2 || p.compareTo(BigDecimal.TEN) < 0) throw new Backend.Fail("提现金额不得小于10元");
        if (p.compareTo(BigDecimal.valueOf(balance(u))) > 0) throw new Backend.Fail("余额不足");
        return p;
    }

    /** The balance falls by price; a withdrawal (status 0 pending, 1 paid) and a ledger record (type 4) are kept. */
    private static void payOut(Backend b, JsonObject u, BigDecimal price, String way, String account, int status) {
        String uid = str(u, "uid"), now = OrderRoutes.now();
        u.addProperty("balance", BigDecimal.valueOf(balance(u)).subtract(price).setScale(2, RoundingMode.HALF_UP).doubleValue());
        JsonObject w = new JsonObject();
        w.addProperty("id", b.nextId("withdrawals", "id"));
        w.addProperty("uid", uid);
        w.addProperty("way", way);
        w.addProperty("account", account);
        w.addProperty("price", price);
        w.addProperty("status", status);
        w.addProperty("createTime", now);
        b.list("withdrawals").add(w);
        JsonObject l = new JsonObject();
        l.addProperty("tid", b.nextId("balanceLogs", "tid"));
        l.addProperty("uid", uid);
        l.addProperty("type", 4);
        l.addProperty("price", price);
        l.addProperty("create_time", now);
        b.list("balanceLogs").add(l);
    }
}
