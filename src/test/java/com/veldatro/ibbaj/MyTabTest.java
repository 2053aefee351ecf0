/*
 * Drives the app's "my" tab and the screens behind it as a user would, through JobTest's play and
 * login, then checks both the printed log (screens, field values, toasts) and the backend's stored
 * user records and request list. Each play returns only the output since the previous call, so
 * each assertion sees just its own steps. The provider helper logs in account 13800000001, whose
 * record the tests read as user 10001, and opens the tab. The ticked helper reads which list rows
 * are checked in the last screen dump, and sent counts requests by path prefix. manyCategories
 * must run after login and before a category screen is opened, so that the screen loads the longer
 * list.
 */
package com.veldatro.ibbaj;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;

import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The "my" tab, the profile, skills, company, invitation code and becoming a provider. */
public class MyTabTest extends JobTest {
    /**
     * Group 1 is a row's name and group 2 the single character in the brackets of the Check field
     * on the next line; for example `addSkillName: "管道疏通"` followed by `addSkillCheck: "" [x]`
     * gives 管道疏通 with x. Because . stops at a newline, a name never spans rows.
     */
    private static final Pattern ROW = Pattern.compile("(?:addSkillName|registerServerSeleteSkillAdText): \"(.*)\"\n\\s*\\S+Check: \"\" \\[(.)\\]");

    /** The provider logs in and opens the "my" tab; more steps may follow. */
    private String provider(String... then) {
        // These steps run after login's own steps, and the remaining steps run after the tab has
        // loaded.
        List<String> steps = new ArrayList<>(Arrays.asList("tapText 我的", "wait"));
        steps.addAll(Arrays.asList(then));
        return login("13800000001", "123456", steps.toArray(new String[0]));
    }

    private JsonObject user(String uid) {
        return host.backend.user(uid);
    }

    /** How many requests the backend got on paths starting with this one. */
    private int sent(String path) {
        int n = 0;
        // Walks a copy rather than the backend's own list.
        for (String r : new ArrayList<>(host.backend.requests)) {
            // This is a prefix match, so "file/" would count every file request and not just one
            // path.
            n += r.startsWith(path) ? 1 : 0;
        }
        return n;
    }

    /** Names of the ticked rows in the last screen shown. */
    private static List<String> ticked(String out) {
        List<String> names = new ArrayList<>();
        // Only the text from the last "screen " dump onward is searched; if the output has no
        // dump, lastIndexOf gives -1 and substring throws.
        Matcher m = ROW.matcher(out.substring(out.lastIndexOf("screen ")));
        while (m.find()) {
            // Any character other than x in the brackets counts as unticked.
            if (m.group(2).equals("x")) {
                names.add(m.group(1));
            }
        }
        return names;
    }

    /** Adds categories 5..18 (pid 0), so that the category lists are longer than their windows. */
    private void manyCategories() {
        // This adds 14 top-level categories, with ids 5 through 18, so rows at positions such as
        // 17 exist and lie well outside the first visible window.
        for (int id = 5; id <= 18; id++) {
            JsonObject w = new JsonObject();
            w.addProperty("id", id);
            w.addProperty("pid", 0);
            w.addProperty("name", "类别" + id);
            host.backend.list("works").add(w);
        }
    }

    @Test
    public void myTabShowsTheProfileAndLeadsToItsScreens() {
        // The first show gives the wallet amount, and after the tap the second show gives it
        // masked as ****.
        String out = provider("show", "tap myWalletMoneyCheck", "show");
        for (String s : new String[]{"myName: \"王师傅\"", "mySkillRlvTitle: \"管道疏通\"", "myTextOne: \"5\"", "myTextThree: \"98%\"",
                "myWalletMoney: \"520.50\"", "myBankCardNum: \"1\"", "myWalletMoney: \"****\""}) {
            assertTrue(s + "\n" + out, out.contains(s));
        }
        // Loading the tab also stores the account and company id in SPUtils, which is read here.
        assertEquals("13800000001", SPUtils.getInstance().getString("alipayAccount"));
        assertEquals(1, SPUtils.getInstance().getLong("companyId"));
        // Each entry is opened and left with back; the commentary entry only shows a not-yet-open
        // toast.
        out = play("tap myStartCommentary", "tap myStartInvitationCode", "show", "back", "tap myStartCompany", "show", "back",
                "tap myStartSkillManger", "back", "tap myWalletMoneyLayout", "back", "tap myBankCardLayout", "back", "tap myStartSetting");
        for (String s : new String[]{"toast 暂未开放，正在开发中", "invitationCodeText: \"BJ10001\"", "companyName: \"深圳安家家政服务有限公司\"",
                "opened SkillMangerActivity", "opened WalletActivity", "opened BankCardActivity", "opened SettingActivity"}) {
            assertTrue(s + "\n" + out, out.contains(s));
        }
    }

    @Test
    public void profileNicknameAndAvatarAreSavedAndShownOnTheTab() throws Exception {
        // A real 16x16 red PNG is written so that the picked picture can be decoded and uploaded.
        File face = File.createTempFile("face", ".png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream o = new FileOutputStream(face)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        String out = provider("tap myName", "tap userInfoName", "type edit 张三丰", "tapText 确定", "photo " + face,
                "tap userInfoImage", "tapText 相机", "tap userInfoBtn", "wait", "show");
        assertTrue(out, out.contains("toast 修改成功") && out.contains("myName: \"张三丰\""));
        assertEquals("张三丰", user("10001").get("nickname").getAsString());
        String head = user("10001").get("headimg").getAsString();
        // A new headimg key shows the upload replaced the old head/10001.png value. The app must
        // also have requested that file from the backend.
        assertNotEquals("head/10001.png", head);
        assertTrue(out, host.backend.files.containsKey(head) && sent("file/" + head) > 0);
    }

    @Test
    public void anUnreadablePictureOrMissingDetailsLeaveTheProfileScreensStanding() throws Exception {
        // The file is created and then deleted, which leaves a path with no picture behind it.
        File gone = File.createTempFile("gone", ".png");
        gone.delete();
        String out = provider("tap myName", "photo " + gone, "tap userInfoImage", "tapText 相册", "tap userInfoBtn", "show", "back");
        assertTrue(out, out.contains("toast 您还没有修改您的信息") && out.contains("screen UserInfoActivity"));
        // From here the details request fails, and tapping the settings icon must keep
        // SettingActivity rather than open the picture preview.
        host.backend.route("POST", "customerUser/user/getUserDetails/", req -> Backend.ok(false, "服务器繁忙", null));
        out = play("tap myStartSetting", "wait", "tap settingMeIcon", "show");
        assertTrue(out, out.contains("screen SettingActivity") && !out.contains("PictureExternalPreviewActivity"));
    }

    @Test
    public void nicknameMustBeGivenInChineseAndChanged() {
        // The steps try, in order, a save with nothing changed, an empty nickname and the
        // non-Chinese name Tom. Each must be refused before any update request is sent.
        String out = provider("tap myName", "tap userInfoBtn", "tap userInfoName", "tapText 确定", "type edit Tom",
                "tapText 确定", "tap userInfoBtn", "show");
        for (String s : new String[]{"toast 您还没有修改您的信息", "toast 昵称不可为空", "toast 请您正确填写您的用户名", "screen UserInfoActivity"}) {
            assertTrue(s + "\n" + out, out.contains(s));
        }
        assertEquals(0, sent("customerUser/user/updateUserDetails/"));
    }

    @Test
    public void skillsAreAddedFromTheCategoriesAndDeletedButNotTheLast() {
        String out = provider("tap myStartSkillManger", "tapText 添加", "wait", "show", "item addSkillRlv 2 addSkillCheck",
                "tap addSkillSava", "wait", "show");
        // The part before the tick step shows the skills the provider already holds, 家电维修 and
        // 管道疏通, as ticked.
        assertEquals(Arrays.asList("家电维修", "管道疏通"), ticked(out.substring(0, out.indexOf("item addSkillRlv"))));
        assertTrue(out, out.contains("toast 添加成功") && out.contains("skillMangerTitle: \"开锁换锁\""));
        assertEquals("[1,2,3]", user("10001").get("workIds").toString());
        // Row 0 is deleted three times: the first two deletes succeed and the third is refused,
        // which leaves only id 3.
        out = play("item skillMangerRlv 0 skillMangerTitle", "show", "tapText 确定", "wait", "item skillMangerRlv 0 skillMangerTitle",
                "tapText 确定", "wait", "item skillMangerRlv 0 skillMangerTitle", "tapText 确定", "wait", "show");
        assertTrue(out, out.contains("确定删除当前技能标签吗？") && out.contains("toast 删除成功") && out.contains("toast 至少需要保留一个技能标签"));
        assertFalse(out, out.substring(out.lastIndexOf("screen ")).contains("管道疏通"));
        assertEquals("[3]", user("10001").get("workIds").toString());
    }

    @Test
    public void aLongCategoryListKeepsEachRowsOwnTick() {
        login("13800000001", "123456");
        manyCategories();
        // Saving with nothing newly ticked must toast first. Then row 2 is ticked, the list is
        // moved to row 17 and shown, then moved back to row 0 and shown.
        String out = play("tapText 我的", "wait", "tap myStartSkillManger", "tapText 添加", "wait", "tap addSkillSava",
                "item addSkillRlv 2 addSkillCheck", "item addSkillRlv 17 addSkillName", "show", "item addSkillRlv 0 addSkillName", "show");
        assertTrue(out, out.contains("toast 请您选择一个技能标签"));
        // The output is cut at the last "> item" step, so this reads the dump taken at row 17.
        // None of the rows shown there may carry a tick from the rows above.
        assertEquals(new ArrayList<String>(), ticked(out.substring(0, out.lastIndexOf("> item"))));
        // Back at the top, the two held skills and row 2's 开锁换锁 are ticked, and saving stores ids
        // 1, 2 and 3.
        assertEquals(Arrays.asList("家电维修", "管道疏通", "开锁换锁"), ticked(out));
        play("tap addSkillSava", "wait");
        assertEquals("[1,2,3]", user("10001").get("workIds").toString());
    }

    @Test
    public void companyIsLeftAndJoinedByScanningItsCode() {
        // After leaving, the reopened company screen shows the empty layout. Scanning 2 then joins
        // company 2, whose name and type are shown next.
        String out = provider("tap myStartCompany", "wait", "tap outCompanyBtn", "wait", "tap myStartCompany", "wait", "show",
                "scan 2", "tapText 扫码加入", "wait", "tap myStartCompany", "wait", "show");
        for (String s : new String[]{"toast 请求退出公司，等待审核", "nullCompanyLayout", "scanner reads 2", "toast 请求加入公司，等待审核",
                "companyName: \"深圳万家物业管理有限公司\"", "companyType: \"物业\""}) {
            assertTrue(s + "\n" + out, out.contains(s));
        }
        assertEquals(2, user("10001").get("companyId").getAsInt());
    }

    @Test
    public void aScannedCodeMustBeANumberOfAKnownCompany() {
        login("13800000001", "123456");
        // Removing companyId makes the user company-less, so the screen offers to join by scan.
        user("10001").remove("companyId");
        // The code 公司1 is not a number and 99 names no company; only the numeric one reaches the
        // backend, as the count of 1 below shows.
        String out = play("tapText 我的", "wait", "tap myStartCompany", "wait", "scan 公司1", "tapText 扫码加入", "wait",
                "scan 99", "tapText 扫码加入", "wait", "show");
        assertTrue(out, out.contains("toast 该公司不存在") && out.contains("screen CompanyActivity"));
        assertEquals(1, sent("customerUser/CompanyJoin/addComPanyJoinService/"));
        assertFalse(user("10001").has("companyId"));
    }

    @Test
    public void invitationCodeIsShownCopiedAndTheInvitersEntered() {
        // Copying toasts the user's own code BJ10001. Submitting BJ10002 succeeds, and the
        // reopened screen shows it without the submit button.
        String out = provider("tap myStartInvitationCode", "tap invitationCodeCopy", "type invitationCodeEd BJ10002",
                "tap invitationCodeBtn", "wait", "tap myStartInvitationCode", "wait", "show");
        assertTrue(out, out.contains("toast 已复制到粘贴板，内容是BJ10001") && out.contains("toast 提交成功"));
        assertTrue(out, out.contains("invitationCodeEd: \"BJ10002\"") && !out.substring(out.lastIndexOf("screen ")).contains("invitationCodeBtn"));
        assertEquals("BJ10002", user("10001").get("identityCard").getAsString());
    }

    @Test
    public void invitersCodeIsCheckedAndTakenOnlyOnce() {
        // An empty code and the too-short BJ1000 are each rejected with their own toast.
        String out = provider("tap myStartInvitationCode", "tap invitationCodeBtn", "type invitationCodeEd BJ1000",
                "tap invitationCodeBtn", "show");
        assertTrue(out, out.contains("toast 邀请码不能为空") && out.contains("toast 邀请码格式不对"));
        user("10001").addProperty("identityCard", "BJ10002"); // entered meanwhile on another device
        // 13800000002 passes the format check, but the backend already holds a code for this user,
        // so the stored value stays BJ10002.
        out = play("type invitationCodeEd 13800000002", "tap invitationCodeBtn", "wait", "show");
        assertTrue(out, out.contains("toast 已填写过邀请码") && out.contains("screen InvitationCodeActivity"));
        assertEquals("BJ10002", user("10001").get("identityCard").getAsString());
    }

    @Test
    public void aPlainUserBecomesAProviderAndTheProviderTabsOpen() {
        // Plain user 13800000002, read as user 10002, ticks rows 0 and 2, enters a phone as the
        // Alipay account and submits.
        String out = login("13800000002", "123456", "tap homeStartServiceLayout", "wait", "tap registerServerSeleteSkill", "wait",
                "item registerServerSeleteSkillRlv 0 registerServerSeleteSkillAdCheck",
                "item registerServerSeleteSkillRlv 2 registerServerSeleteSkillAdCheck", "tap registerServerSeleteSkillBtn",
                "type registerServerZFB 13800000002", "tap registerServerNextBtn", "wait", "tapText 我的", "wait", "show");
        assertTrue(out, out.contains("toast 认证成功") && out.contains("closed RegisterServerActivity"));
        assertTrue(out, out.contains("myName: \"李女士\"") && out.contains("mySkillRlvTitle: \"开锁换锁\""));
        // After sign-up the backend and SPUtils both hold type 2, and the skills are ids 1 and 3.
        assertEquals(2, user("10002").get("type").getAsInt());
        assertEquals("[1,3]", user("10002").get("workIds").toString());
        assertEquals(2, SPUtils.getInstance().getInt("type"));
    }

    @Test
    public void providerSignUpLimitsSkillsKeepsTicksAndRetriesWithoutDuplicates() {
        login("13800000002", "123456");
        manyCategories();
        // Confirming with nothing ticked must toast the minimum, and ticking a fourth row at 17
        // must toast the maximum of three. The list is then shown at row 17 and again at row 0.
        String out = play("tap homeStartServiceLayout", "wait", "tap registerServerSeleteSkill", "wait", "tap registerServerSeleteSkillBtn",
                "item registerServerSeleteSkillRlv 0 registerServerSeleteSkillAdCheck",
                "item registerServerSeleteSkillRlv 1 registerServerSeleteSkillAdCheck",
                "item registerServerSeleteSkillRlv 2 registerServerSeleteSkillAdCheck",
                "item registerServerSeleteSkillRlv 17 registerServerSeleteSkillAdCheck", "show",
                "item registerServerSeleteSkillRlv 0 registerServerSeleteSkillAdText", "show");
        assertTrue(out, out.contains("toast 最少选择一个技能标签") && out.contains("toast 最多可添加三个技能"));
        assertEquals(new ArrayList<String>(), ticked(out.substring(0, out.lastIndexOf("> item"))));
        // The three ticks, on rows 0 to 2, survive moving away from the top and back.
        assertEquals(Arrays.asList("家电维修", "管道疏通", "开锁换锁"), ticked(out));
        // a reopened popup closed without confirming keeps the confirmed skills
        out = play("tap registerServerSeleteSkillBtn", "tap registerServerSeleteSkillStrt", "wait",
                "item registerServerSeleteSkillRlv 3 registerServerSeleteSkillAdCheck", "tapText 关闭",
                "type registerServerZFB 支付宝", "tap registerServerNextBtn", "wait", "show",
                "type registerServerZFB pay@example.com", "tap registerServerNextBtn", "wait", "show");
        // The account 支付宝 fails with a server error, and the retry with an email address succeeds.
        assertTrue(out, out.contains("toast 服务器错误，请稍后再试") && out.contains("toast 认证成功"));
        // The stored skills are exactly 1, 2 and 3: row 3, ticked in the popup that was closed, is
        // not kept, and the failed first submit adds no duplicates.
        assertEquals("[1,2,3]", user("10002").get("workIds").toString());
        assertEquals("pay@example.com", user("10002").get("alipayAccount").getAsString());
    }
}
