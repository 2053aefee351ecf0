/*
 * Drives the app's launcher and account screens by playing text steps through play and login, then
 * checks the returned output, the stored preferences and the backend's records. inOrder looks for
 * each expected text after the end of the previous match, so a test states a sequence of screens,
 * dialogs and toasts rather than the exact output. last cuts the output down to what the final
 * show printed. sp reads a stored string preference, and sent and password read what the backend
 * received or holds.
 */
package com.veldatro.ibbaj;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher and the account jobs: log in, register, passwords, settings. */
public class AccountTest extends JobTest {

    private static String sp(String key) {
        return SPUtils.getInstance().getString(key);
    }

    /** Each text is in out, in this order. */
    private static void inOrder(String out, String... texts) {
        // The search position moves past each match, so a text listed twice must occur twice: for
        // out "a b a" and texts "a", "a", the first is found at 0, at becomes 1, and the second is
        // found at 4.
        int at = 0;
        for (String t : texts) {
            int i = out.indexOf(t, at);
            assertTrue("missing in order: " + t + "\n" + out, i >= 0);
            at = i + t.length();
        }
    }

    /** The part of out after its last "screen" line, i.e. what the last show printed. */
    private static String last(String out) {
        // lastIndexOf gives -1 when no screen line was printed, and substring then throws; every
        // caller passes output whose steps end with a show.
        return out.substring(out.lastIndexOf("screen "));
    }

    /** How many requests the backend served on paths starting with this one. */
    private int sent(String path) {
        int n = 0;
        // Counts over a copy of the backend's request list. A request counts when its path begins
        // with the prefix, so a longer path under the same prefix also counts.
        for (String r : new java.util.ArrayList<>(host.backend.requests)) {
            n += r.startsWith(path) ? 1 : 0;
        }
        return n;
    }

    private String password(String phone) {
        // The phone must belong to a user: userByPhone gives null for an unknown phone, as a test
        // below asserts, and this then throws.
        return host.backend.userByPhone(phone).get("password").getAsString();
    }

    // ---- the launcher ----

    @Test
    public void firstLaunchAgreementPopupLinksOpenBothAgreementsBackDoesNothingAndNoLeaves() {
        // Back on the first-launch popup keeps the launcher and popup in place. Each agreement
        // link opens AgreementActivity over it, closed once by back and once by the page's 返回
        // text.
        String out = play("show", "back", "show",
                "tapText 《用户协议》", "show", "back", "tapText 《隐私协议》", "show", "tapText 返回", "show");
        inOrder(out, "screen LucharActivity\ndialog CustomPopup", "lucharAgreementBtnYes: \"同意\"",
                "screen LucharActivity\ndialog CustomPopup",
                "opened AgreementActivity", "screen AgreementActivity", "\"用户协议\"", "closed AgreementActivity",
                "opened AgreementActivity", "screen AgreementActivity", "\"隐私协议\"", "closed AgreementActivity",
                "screen LucharActivity\ndialog CustomPopup");
        // Neither back nor the agreement screens may finish the launcher; the No button does, and
        // then no activity is left in front.
        assertFalse(out, out.contains("closed LucharActivity"));
        assertTrue(play("tap lucharAgreementBtnNo").contains("closed LucharActivity"));
        assertNull(host.front());
    }

    @Test
    public void yesChecksPermissionsThenOpensLoginWithoutUid() {
        // Agreeing stores isOneCi as "1" and goes straight to the login screen, closing the
        // launcher.
        String out = play("tapText 同意", "show");
        inOrder(out, "opened LoginActivity", "closed LucharActivity", "screen LoginActivity");
        assertEquals("1", sp("isOneCi"));
    }

    @Test
    public void aRefusedOverlayShowsItsToastAndOpensOneLogin() {
        // The host grants every permission the manifest asks for, so the overlay permission is
        // revoked here to reach the refusal path.
        shadowOf(host.app).denyPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        String out = play("tapText 同意", "show");
        inOrder(out, "opened LoginActivity", "closed LucharActivity", "screen LoginActivity", "toast 请您通过此权限");
        // The first and last index of the text agree only when LoginActivity was opened once, so
        // the refusal must not start it a second time.
        assertEquals(out, out.indexOf("opened LoginActivity"), out.lastIndexOf("opened LoginActivity"));
    }

    @Test
    public void laterLaunchesSkipThePopupAndGoOnAfterTwoSeconds() {
        // Once the agreement was given, a restart shows no popup; the back and wait steps move the
        // clock past the launcher's delay before it opens login.
        String out = play("tapText 同意", "restart", "back", "wait", "show");
        inOrder(out, "> restart", "opened LucharActivity", "> back", "opened LoginActivity", "closed LucharActivity",
                "screen LoginActivity");
        assertFalse(out, out.contains("dialog CustomPopup"));
        // With a stored session, the next restart goes from the launcher straight to MainActivity.
        out = play("type nameEd 13800000001", "type passwordEd 123456", "tap loginAgerrmentCheck",
                "tap namePwdloginBtn", "wait", "restart", "show", "wait", "show");
        inOrder(out, "> restart", "screen LucharActivity\n", "opened MainActivity", "screen MainActivity");
    }

    // ---- accounts ----

    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() {
        String out = login("13800000001", "123456", "show");
        inOrder(out, "opened MainActivity", "closed LoginActivity",
                "screen MainActivity", "toast 登陆成功");
        // The session lives in preferences: uid, type 2 for this account, profile fields, the work
        // ids as JSON array text and the wallet-password flag.
        assertEquals("10001", sp("uid"));
        assertEquals(2, SPUtils.getInstance().getInt("type"));
        assertEquals("13800000001", sp("phone"));
        assertEquals("王师傅", sp("nickName"));
        assertEquals("head/10001.png", sp("userIcon"));
        assertEquals("[1,2]", sp("workId"));
        assertTrue(SPUtils.getInstance().getBoolean("walletPassword"));
        // The token is stored with its "bearer " prefix; substring(7) strips those seven
        // characters so the backend can map the bare token to uid 10001 and the refresh token to
        // that access token.
        assertTrue(sp("token"), sp("token").startsWith("bearer "));
        assertEquals("10001", host.backend.tokenUid(sp("token").substring(7)));
        assertEquals(sp("token").substring(7), host.backend.refreshTokens.get(sp("refreshToken")));
    }

    @Test
    public void passwordLoginChecksInOrderAndRefusesAWrongPassword() {
        // Each tap on login stops at the first unmet check, so fixing one thing per tap walks the
        // checks in order: agreement, empty account, ten-digit phone, empty password,
        // five-character password, then a wrong password that reaches the backend.
        String out = play("tapText 同意", "tap namePwdloginBtn", "tap loginAgerrmentCheck", "tap namePwdloginBtn",
                "type nameEd 1380000000", "tap namePwdloginBtn", "type nameEd 13800000001", "tap namePwdloginBtn",
                "type passwordEd 12345", "tap namePwdloginBtn", "type passwordEd 654321", "tap namePwdloginBtn",
                "wait", "show");
        inOrder(out, "toast 请勾选协议", "toast 账号不能为空", "toast 请输入正确手机号", "toast 密码不能为空",
                "toast 密码不能小于6位数", "toast 账号或密码有误");
        assertTrue(out, last(out).startsWith("screen LoginActivity"));
        // Only the last attempt is sent, and a failed login leaves uid at the empty string SPUtils
        // returns for a missing key.
        assertEquals(1, sent("uaa/oauth/token"));
        assertEquals("", sp("uid"));
    }

    @Test
    public void smsCodeLoginCountsDownAndLogsIn() {
        // $CODE is replaced with the code the backend last issued; the countdown reads 59s right
        // after the tap and 54s after the wait.
        String out = play("tapText 同意", "tap iphone_login_btn", "type iphoneEd 13800000002", "tap iphoneCode",
                "show", "wait", "show", "type iphoneCodeEd 12345", "tap loginAgerrmentCheck", "tap iphoneloginBtn",
                "type iphoneCodeEd $CODE", "tap iphoneloginBtn", "wait", "show");
        // Toasts appear where a show prints them, which is why the short-code toast is expected
        // after the screens opened by later steps.
        inOrder(out, "iphoneCode: \"59s后重发\"", "toast 验证码已发送，请注意查收", "iphoneCode: \"54s后重发\"",
                "opened MainActivity", "screen MainActivity", "toast 验证码不能小于6位数", "toast 登陆成功");
        // An SMS login stores type 1, and the backend's code store is empty again once the code
        // was used.
        assertEquals("10002", sp("uid"));
        assertEquals(1, SPUtils.getInstance().getInt("type"));
        assertTrue(host.backend.codes.isEmpty());
    }

    @Test
    public void registerChecksInOrder() {
        // As with login, each tap fails on the first unmet check; none of the attempts is sent,
        // since all eight toasts come from checks in the app.
        String out = play("tapText 同意", "tap loginStartRegister", "tap registerBtn", "tap tongyiCheck",
                "tap registerBtn", "type rIphone 1390000000", "tap registerBtn", "type rIphone 13900000009",
                "tap registerBtn", "type rCode 12345", "tap registerBtn", "type rCode 123456", "tap registerBtn",
                "type rPassword abcde", "tap registerBtn", "type rPassword abcdef", "type rYaoQingMa 12345",
                "tap registerBtn", "show");
        inOrder(out, "toast 请勾选协议", "toast 请输入手机号", "toast 请输入正确手机号", "toast 请输入验证码",
                "toast 请输入6位数验证码", "toast 请输入密码", "toast 密码长度不得小于6位", "toast 验证码格式不对");
        assertEquals(0, sent("customerLogin/sso/register"));
    }

    @Test
    public void registerLogsInShowsSuccessAndOpensMain() {
        // The agreement link opens and closes before the form is filled. The backend keeps the
        // invite code BJ10001 in the user's identityCard field, and the new account's userIcon is
        // the no-avatar marker.
        String out = play("tapText 同意", "tap loginStartRegister", "tap startBBAJAgreement", "show", "back",
                "type rIphone 13900000009", "tap rCodeGet", "show", "type rCode $CODE", "type rPassword abcdef",
                "type rYaoQingMa BJ10001", "tap tongyiCheck", "tap registerBtn", "wait", "show",
                "tap startLoginBtn", "wait", "show");
        inOrder(out, "screen AgreementActivity", "\"用户协议\"", "closed AgreementActivity",
                "rCodeGet: \"59s后重发\"", "dialog RegisterSuccess", "startLoginBtn", "opened MainActivity", "closed RegisterActivity",
                "closed LoginActivity", "screen MainActivity");
        assertEquals("abcdef", password("13900000009"));
        assertEquals("BJ10001", host.backend.userByPhone("13900000009").get("identityCard").getAsString());
        assertEquals(host.backend.userByPhone("13900000009").get("uid").getAsString(), sp("uid"));
        assertEquals("当前用户没有头像", sp("userIcon"));
    }

    @Test
    public void aRefusedRegisterCodeStartsNoCountdown() {
        // Replaces the register-code handler with a refused reply, so the app must show the server
        // error and neither start the countdown nor report the code as sent.
        host.backend.route("POST", "customerLogin/sso/getRegisterAuthCode", req -> Backend.ok(false, "发送失败", null));
        String out = play("tapText 同意", "tap loginStartRegister", "type rIphone 13900000009", "tap rCodeGet", "show");
        assertTrue(out, out.contains("toast 服务器错误，请稍后再试") && !out.contains("s后重发") && !out.contains("验证码已发送"));
    }

    @Test
    public void registerShowsTheMessageOfATakenPhoneOrAWrongCode() {
        // The first register uses a phone that already exists. The second switches to a new phone
        // while the field still holds the code issued for the first one, so the backend refuses it
        // and no user is created.
        String out = play("tapText 同意", "tap loginStartRegister", "type rIphone 13800000001", "tap rCodeGet",
                "type rCode $CODE", "type rPassword abcdef", "tap tongyiCheck", "tap registerBtn", "wait",
                "type rIphone 13900000009", "tap registerBtn", "wait", "show");
        inOrder(out, "toast 该手机号已注册", "toast 验证码错误或已失效");
        assertTrue(out, last(out).startsWith("screen RegisterActivity"));
        assertEquals(null, host.backend.userByPhone("13900000009"));
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        // Opened from the login screen, the reset form starts with an empty, editable phone field;
        // after the reset the old password fails and the new one opens MainActivity.
        String out = play("tapText 同意", "tap wangJiPass", "show", "type updataUserPassPhone 13800000002",
                "tap updataUserPassGetCode", "type updataUserPassCode $CODE", "type updataUserPassNewPass newpass1",
                "tap updataUserPassBtn", "wait", "show",
                "type nameEd 13800000002", "type passwordEd 123456", "tap loginAgerrmentCheck",
                "tap namePwdloginBtn", "wait", "show", "type passwordEd newpass1", "tap namePwdloginBtn", "wait", "show");
        inOrder(out, "screen UpdatePassWordActivity", "updataUserPassPhone: \"\"\n", "opened LoginActivity",
                "screen LoginActivity", "toast 修改成功", "screen LoginActivity", "toast 账号或密码有误", "screen MainActivity");
        assertEquals("newpass1", password("13800000002"));
    }

    @Test
    public void changedPasswordFromSettingsHasThePhoneLockedAndEndsTheSession() {
        // Opened from settings, the form carries the logged-in phone locked. Changing the password
        // closes settings and main, and the token still stored afterwards is no longer known to
        // the backend.
        String out = login("13800000001", "123456", "tapText 我的", "wait", "tap myStartSetting", "wait",
                "tap settingStartUpdataPwd", "show", "tap updataUserPassGetCode", "type updataUserPassCode $CODE",
                "type updataUserPassNewPass abc123", "tap updataUserPassBtn", "wait", "show");
        String token = sp("token").substring(7);
        inOrder(out, "screen UpdatePassWordActivity", "updataUserPassPhone: \"13800000001\" (locked)",
                "opened LoginActivity", "closed SettingActivity",
                "closed MainActivity", "screen LoginActivity", "toast 修改成功");
        assertEquals("abc123", password("13800000001"));
        assertEquals(null, host.backend.tokenUid(token));
        out = play("type nameEd 13800000001", "type passwordEd abc123", "tap loginAgerrmentCheck",
                "tap namePwdloginBtn", "wait", "show");
        assertTrue(out, last(out).startsWith("screen MainActivity"));
    }

    @Test
    public void passwordFormChecksInOrderAndAWrongCodeFails() {
        // Asking for a code with a bad phone repeats the phone toast. The code 000000 is the one
        // attempt sent, and the backend's refusal leaves the password unchanged and the form open.
        String out = play("tapText 同意", "tap wangJiPass", "tap updataUserPassBtn",
                "type updataUserPassPhone 1380000000", "tap updataUserPassBtn", "tap updataUserPassGetCode",
                "type updataUserPassPhone 13800000002", "tap updataUserPassBtn", "type updataUserPassCode 12345",
                "tap updataUserPassBtn", "type updataUserPassCode 000000", "tap updataUserPassBtn",
                "type updataUserPassNewPass 12345", "tap updataUserPassBtn", "type updataUserPassNewPass 123457",
                "tap updataUserPassBtn", "wait", "show");
        inOrder(out, "toast 请输入手机号", "toast 请输入正确手机号", "toast 请输入正确手机号", "toast 请输入验证码",
                "toast 请输入正确的验证码", "toast 新密码不得为空", "toast 请您输入六位数以上的密码", "toast 服务器错误");
        assertEquals(1, sent("customerLogin/sso/updatePassword/"));
        assertTrue(out, last(out).startsWith("screen UpdatePassWordActivity"));
        assertEquals("123456", password("13800000002"));
    }

    @Test
    public void settingsShowTheAvatarItsPreviewProfilePasswordAndLogout() {
        // Tapping the avatar loads it from the backend's file path and previews it as 1/1. Logout
        // needs the dialog's 确定 after 取消 kept the session, and it removes the session keys rather
        // than blanking them.
        String out = login("13800000001", "123456", "tapText 我的", "wait", "tap myStartSetting", "wait",
                "tap settingMeIcon", "wait", "show", "back", "tap settingStartInfo", "show", "back",
                "tap settingStartUpdataPwd", "show", "back", "tap settingOutLogin", "show", "tapText 取消",
                "tap settingOutLogin", "tapText 确定", "wait", "show");
        assertTrue(sent("file/head/10001.png") > 0);
        inOrder(out, "opened PictureExternalPreviewActivity",
                "\"1/1\"", "opened UserInfoActivity", "closed UserInfoActivity", "opened UpdatePassWordActivity",
                "closed UpdatePassWordActivity", "dialog", "\"您确定退出登录吗?\"", "opened LoginActivity",
                "closed SettingActivity", "closed MainActivity", "screen LoginActivity");
        for (String key : new String[]{"uid", "token", "refreshToken", "phone", "userIcon", "workId", "nickName"}) {
            assertFalse(key, SPUtils.getInstance().contains(key));
        }
    }

    @Test
    public void settingsKeepTheNoAvatarMarkerAndPreviewTheDefaultPicture() {
        // 13800000002 has no avatar, so settings keep the marker text as userIcon and the preview
        // must still draw some picture.
        login("13800000002", "123456", "tap homeStartSetting", "wait");
        assertEquals("当前用户没有头像", sp("userIcon"));
        String out = play("tap settingMeIcon", "wait", "show");
        assertTrue(out, out.contains("screen PictureExternalPreviewActivity"));
        assertTrue(shows(host.front().getWindow().getDecorView()));
    }

    /** True when an ImageView in v has a picture. */
    private static boolean shows(View v) {
        // Depth-first search over the view tree. The loop guard tests for ViewGroup before each
        // cast, so a leaf view ends the search with false.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginAgreementLinksOpenBothAgreements() {
        // The links in the login screen's agreement line open the same two agreement pages as the
        // launcher popup.
        String out = play("tapText 同意", "tapText 《用户协议》", "show", "back", "tapText 《隐私协议》", "show");
        inOrder(out, "screen AgreementActivity", "\"用户协议\"", "closed AgreementActivity",
                "screen AgreementActivity", "\"隐私协议\"");
    }
}
