/*
 * Drives the provider's wallet screens through step scripts and checks both the printed output and
 * the user, ledger, withdrawal and bank card records in host.backend. Covers the balance and
 * recent ledger rows, a ledger that loads page by page, setting and changing the pay password,
 * cash-out with its amount and password checks, and adding a bank card. Tests that split their
 * output on "screen " index the pieces by the order of their show steps.
 */
package com.veldatro.ibbaj;

import com.google.gson.JsonObject;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet (balance, ledger, pay password, cash-out to Alipay) and the bank cards. */
public class WalletTest extends JobTest {

    /**
     * The backend user with uid 10001 is the account signed in with phone 13800000001; the tests
     * write to it and read it back.
     */
    private JsonObject provider() {
        return host.backend.user("10001");
    }

    /** The provider (balance 520.50, 11 ledger records) logs in, with a pay password if given, and opens the wallet. */
    private String wallet(String payPassword, String... then) {
        // Null keeps the stored pay password as it is. A value is stored before login, so the
        // login reply, whose walletPassword flag is true only while no password is set, already
        // reflects it.
        if (payPassword != null) {
            provider().addProperty("walletPassword", payPassword);
        }
        login("13800000001", "123456", "tapText 我的", "wait", "tap myWalletMoneyLayout", "wait");
        return play(then);
    }

    /**
     * Checks each part as a plain substring of the output; the message gives the missing part and
     * the whole output.
     */
    private static void has(String out, String... parts) {
        for (String p : parts) {
            assertTrue("missing " + p + " in\n" + out, out.contains(p));
        }
    }

    @Test
    public void walletShowsBalanceAndRecentRecordsAndAsksForAPasswordBeforeCashOut() {
        // With no pay password, cash-out leads to the set-password screen with a toast, and the
        // cash-out screen never opens.
        String out = wallet(null, "show", "item walletItemIzedRlv 0", "tapText 设置支付密码", "show", "back", "tap walletCashOutBtn", "show");
        // Ledger amounts print with a sign: + for money in, - for money out, always with two
        // decimals.
        has(out, "walletMoney: \"520.50\"", "-: \"设置支付密码\"",
                "walletItemIzedTitle: \"服务完成结算\"\n  walletItemIzedTime: \"2024-05-25 17:40:00\"\n  walletItemIzedPrice: \"+ 130.00\"",
                "walletItemIzedTitle: \"服务者提现\"\n  walletItemIzedTime: \"2024-05-22 09:30:00\"\n  walletItemIzedPrice: \"- 200.00\"",
                "screen SetWalletPasswordActivity", "toast 请先设置支付密码才可进行提现");
        assertFalse(out, out.contains("opened CashOutActivity"));
    }

    @Test
    public void ledgerLoadsPageByPageRefreshesAndEndsOnAnEmptyPage() {
        // The first page holds 10 of the 11 records, so the oldest, +200.00, is not shown yet.
        String out = wallet(null, "tap startWalletAllItemIzed", "wait", "show");
        has(out, "客服裁决服务者\"", "+ 30.00\"", "提现失败退款\"", "服务者提现\"", "- 50.00\"", "公司提成\"", "+ 20.50\"");
        assertFalse(out, out.contains("+ 200.00"));
        assertEquals(10, ledgerRows());
        // page 2 holds the oldest record; page 3 is empty and must end the footer, so that a
        // further pull is taken again, without the tip meant for an empty ledger
        has(play("more walletAllItemIzedSRL", "wait", "item walletAllItemIzedRlv 10", "show"), "+ 200.00\"");
        out = play("more walletAllItemIzedSRL", "show", "wait", "more walletAllItemIzedSRL", "wait");
        assertFalse(out, out.contains("当前没有钱包流水"));
        // Still 11 rows: the empty third page added none and ended loading.
        assertEquals(11, ledgerRows());
        play("refresh walletAllItemIzedSRL", "wait");
        // A refresh reloads only the first page, so the count drops back from 11 to 10.
        assertEquals(10, ledgerRows());
        // a refresh that finds the ledger empty drops the rows shown
        host.backend.list("balanceLogs").asList().clear();
        play("refresh walletAllItemIzedSRL", "wait");
        assertEquals(0, ledgerRows());
    }

    private int ledgerRows() {
        // Counts the adapter's items rather than views on screen, so rows scrolled out of sight
        // are still counted.
        return ((androidx.recyclerview.widget.RecyclerView) host.find("walletAllItemIzedRlv")).getAdapter().getItemCount();
    }

    @Test
    public void settingThePayPasswordOpensCashOut() {
        String out = wallet(null, "tapText 设置支付密码", "wait", "type setWalletPasswordView 135790",
                "type setWalletPasswordViewTwice 135790", "tap setWalletPasswordBtn", "wait", "show",
                "tap walletCashOutBtn", "wait", "show");
        // The backend holds exactly the six digits typed, and the wallet then offers to change
        // rather than set the password.
        assertEquals("135790", Backend.str(provider(), "walletPassword"));
        // The cash-out limit prints as 520.5 while the wallet prints 520.50; the two screens
        // format the same balance differently.
        has(out, "toast 设置成功", "-: \"修改支付密码\"", "screen CashOutActivity", "cashOutMaxPrice: \"520.5\"");
    }

    @Test
    public void aShortenedOrUnequalPayPasswordIsNotSubmitted() {
        String out = wallet(null, "tap walletCashOutBtn", "wait", "type setWalletPasswordView 123456",
                "type setWalletPasswordViewTwice 123456", "type setWalletPasswordView 1234", "tap setWalletPasswordBtn", "show",
                "type setWalletPasswordView 123456", "type setWalletPasswordViewTwice 123456",
                "type setWalletPasswordViewTwice 12345", "tap setWalletPasswordBtn", "show",
                "type setWalletPasswordViewTwice 654321", "tap setWalletPasswordBtn", "wait", "show");
        // shows[i] is the output of the i-th show only if each show prints "screen " once and
        // nothing before the first show does.
        String[] shows = out.split("screen ");
        has(shows[1], "toast 请完整输入设置的密码");
        has(shows[2], "toast 请完整输入设置的密码");
        // Equal six-digit entries are needed: a shortened first or second field is refused as
        // incomplete, and 123456 against 654321 as unequal.
        has(shows[3], "toast 您输入的两次密码不一致", "SetWalletPasswordActivity");
        assertEquals("", Backend.str(provider(), "walletPassword"));
    }

    @Test
    public void changingThePayPasswordTakesTheSmsCode() {
        // The code 000000 is expected to be refused and $CODE to be accepted, so the password
        // changes only on the second attempt.
        String out = wallet("123456", "tapText 修改支付密码", "wait", "tap updateWalletPasswordGetCode", "wait",
                "type updateWalletPasswordCode 000000", "type updateWalletPasswordView 222222",
                "type updateWalletPasswordViewTwice 222222", "tap updateWalletPasswordBtn", "wait", "show",
                "type updateWalletPasswordCode $CODE", "tap updateWalletPasswordBtn", "wait", "show");
        String[] shows = out.split("screen ");
        has(shows[1], "UpdateWalletPasswordActivity", "updateWalletPasswordPhone: \"13800000001\"",
                "toast 验证码已发送", "toast 验证码失效,请重新获取");
        has(shows[2], "WalletActivity", "toast 修改成功");
        assertEquals("222222", Backend.str(provider(), "walletPassword"));
    }

    @Test
    public void theChangeScreenLocksThePhoneAndDropsAShortenedPassword() {
        wallet("123456", "tapText 修改支付密码", "wait", "tap updateWalletPasswordGetCode", "wait");
        // The phone field is disabled, so only the signed-in phone number can receive the code.
        assertFalse(host.find("updateWalletPasswordPhone").isEnabled());
        // A full password is typed and then shortened to four digits in its first field, which
        // must be refused before any request changes it.
        String out = play("type updateWalletPasswordCode $CODE", "type updateWalletPasswordView 222222",
                "type updateWalletPasswordViewTwice 222222", "type updateWalletPasswordView 2222",
                "tap updateWalletPasswordBtn", "wait", "show");
        has(out, "toast 请完整输入设置的密码", "screen UpdateWalletPasswordActivity");
        assertEquals("123456", Backend.str(provider(), "walletPassword"));
    }

    @Test
    public void cashOutToAlipayLowersTheBalanceAndAddsALedgerRecord() {
        // Cash-out of 100: the amount goes into the pay-password dialog, and once the password is
        // accepted the balance falls from 520.50 to 420.50 and one withdrawal is stored.
        String out = wallet("123456", "tap walletCashOutBtn", "wait", "type cashOutPriceEd 100", "tap cashOutBtn", "wait", "show",
                "type payPasswordDialogView 123456", "show", "wait", "wait", "show");
        String[] shows = out.split("screen ");
        has(shows[1], "payPasswordDialogTitle: \"请输入支付密码\"", "payPasswordDialogMoney: \"￥100\"");
        has(shows[2], "提现成功，预计两小时到账");
        has(shows[3], "WalletActivity", "walletMoney: \"420.50\"", "walletItemIzedTitle: \"服务者提现\"", "- 100.00\"");
        assertEquals(420.5, provider().get("balance").getAsDouble(), 0.001);
        assertEquals(1, host.backend.list("withdrawals").size());
    }

    @Test
    public void cashOutKeepsTheAmountRulesRefusesAWrongPasswordAndAPendingSecondPayout() {
        // Amount rules in order: empty, 9.99 below 10, 520.51 above the 520.5 balance, 12.345
        // rejected by the field, and the all-amount button filling 520.5. Then 300 with a wrong
        // password, 300 with the right one, and a second cash-out of 20 while the first is still
        // pending.
        String out = wallet("123456", "tap walletCashOutBtn", "wait", "tap cashOutBtn", "show",
                "type cashOutPriceEd 9.99", "tap cashOutBtn", "show", "wait",
                "type cashOutPriceEd 520.51", "tap cashOutBtn", "show", "wait",
                "type cashOutPriceEd 12.345", "show", "tap cashOutAllPrice", "show",
                "type cashOutPriceEd 300", "tap cashOutBtn", "wait", "type payPasswordDialogView 111111", "show", "wait",
                "tap cashOutBtn", "wait", "type payPasswordDialogView 123456", "show", "wait", "wait",
                "tap walletCashOutBtn", "wait", "type cashOutPriceEd 20", "tap cashOutBtn", "show");
        String[] shows = out.split("screen ");
        has(shows[1], "toast 请输入提现金额");
        has(shows[2], "提现金额不得小于10元");
        has(shows[3], "最大提现金额520.5￥");
        assertFalse(shows[4], shows[4].contains("12.345"));
        has(shows[5], "cashOutPriceEd: \"520.5\"");
        has(shows[6], "支付密码输入错误");
        has(shows[7], "提现申请发起成功，审核中");
        has(shows[8], "当前已有提现中的金额");
        // The pending-payout refusal comes before the password dialog opens.
        assertFalse(shows[8], shows[8].contains("payPasswordDialogTitle"));
        // 520.5 - 300 = 220.5: only the accepted cash-out lowered the balance, not the one with
        // the wrong password.
        assertEquals(220.5, provider().get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void aNewBankCardIsAddedWithTheSmsCodeAndListed() {
        login("13800000001", "123456", "tapText 我的", "wait");
        String out = play("tap myStartBankCard", "wait", "show", "tapText 添加", "wait",
                "type addBankCardName 王建国", "type addBankCardNameCode 440301198801011234",
                "type addBankCardCode 6228480012345678901", "type addBankCardPhone 13900000009", "show",
                "tap addBankCardPhoneGetCode", "wait", "type addBankCardPhoneCodeContent $CODE", "tap addBankCardBtn", "wait", "show");
        String[] shows = out.split("screen ");
        // The one card already stored is listed masked, with only its last four digits shown.
        has(shows[1], "bankCardAdName: \"中国工商银行\"", "bankCardAdCode: \"**** **** **** 0123\"");
        // While being typed, the card number is grouped in fours and the bank is named from the
        // number.
        has(shows[2], "addBankCardCode: \"6228 4800 1234 5678 901\"", "addBankCardCodeInfo: \"中国农业银行\"");
        has(shows[3], "BankCardActivity", "toast 添加成功", "bankCardAdName: \"中国农业银行\"", "bankCardAdCode: \"**** **** **** 8901\"");
        // Two cards: the one already stored plus the new one.
        assertEquals(2, host.backend.list("bankCards").size());
    }

    @Test
    public void theAddCardFormAsksForEachFieldAndAWrongCodeIsRefused() {
        login("13800000001", "123456", "tapText 我的", "wait");
        // Each tap on the add button stops at the first failing field, one toast per tap: name, ID
        // number, the 7-digit phone, then the SMS code.
        String out = play("tap myStartBankCard", "wait", "tapText 添加", "wait", "tap addBankCardBtn",
                "type addBankCardName 王建国", "tap addBankCardBtn", "type addBankCardNameCode 440301198801011234",
                "type addBankCardCode 6228480012345678901", "type addBankCardPhone 1390000", "tap addBankCardBtn",
                "type addBankCardPhone 13900000009", "tap addBankCardBtn", "tap addBankCardPhoneGetCode", "wait",
                "type addBankCardPhoneCodeContent 000000", "tap addBankCardBtn", "wait", "show");
        has(out, "toast 请输入持卡人姓名\ntoast 请输入身份证号\ntoast 请输入正确手机号\ntoast 请输入验证码\n",
                "toast 验证码错误或已失效", "screen AddBankCardActivity");
        // No card is added after a refused code, so the count stays at the one already stored.
        assertEquals(1, host.backend.list("bankCards").size());
    }
}
