/*
 * Robolectric tests for changing the login and trade passwords from the 更多 tab, and for resetting
 * the trade password by SMS code. Helpers here are static so PhoneCertTest can reuse them. open
 * builds the screen that the previous activity started. editTradePassword steps through the choice
 * screen to the edit-by-old-password screen. transfer proves a new trade password by paying 1.00
 * to the basic account and checking server balances. Each success path waits for the edit screen
 * to finish, then checks the toast and that the new password is accepted.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 更多 → change the login password, the trade password by the old one or by SMS code; the new one works. */
public class PasswordTest extends SududaTestBase {
    /**
     * Demo account whose login password is demo1234 and whose trade password starts as 66666666.
     */
    static final String DEMO = "demo@sududa.test";
    /**
     * Receiving account for payments; its balance is 6.00 after one 1.00 transfer, so it starts at
     * 5.00.
     */
    static final String BASIC = "basic@sududa.test";

    /**
     * Uses the intent the given activity started most recently, so this must run right after the
     * click that started the screen.
     */
    static <T extends Activity> T open(Class<T> type, Activity from) {
        return Robolectric.buildActivity(type, nextStarted(from)).setup().get();
    }

    static MoreActivity openMore(SududaTestBase t, String account, String pwd) {
        // Agent accounts log in through agentToMain, and the password argument is then ignored.
        MainActivity main = account.startsWith("agent") ? t.agentToMain() : t.loginToMain(account, pwd);
        main.getTabHost().setCurrentTab(3);
        return (MoreActivity) main.getCurrentActivity();
    }

    static EditPasswordActivity editLoginPassword(MoreActivity more) {
        more.findViewById(R.id.edit_login_password).performClick();
        return open(EditPasswordActivity.class, more);
    }

    static EditPasswordActivity editTradePassword(MoreActivity more) {
        more.findViewById(R.id.edit_password).performClick();
        // The trade password screen first shows a choice between the old password and SMS; this
        // helper always takes the old-password path.
        MoreEditPasswordActivity choose = open(MoreEditPasswordActivity.class, more);
        choose.findViewById(R.id.edit_by_oldpass).performClick();
        return open(EditPasswordActivity.class, choose);
    }

    static void submit(EditPasswordActivity e, String old, String neu, String again) {
        type(e, R.id.old_password, old);
        type(e, R.id.new_password, neu);
        type(e, R.id.re_new_password, again);
        e.findViewById(R.id.submit).performClick();
    }

    /** Changes the trade password on its screen and waits until the screen closes. */
    static void changeTradePassword(MoreActivity more, String old, String neu) {
        EditPasswordActivity e = editTradePassword(more);
        submit(e, old, neu, neu);
        waitFor("trade password changed", e::isFinishing);
    }

    /** Transfers 1.00 to the basic account with the given trade password (a payment). */
    static TransferActivity transfer(String payPassword) {
        // Built on its own, without going through the tab host, so it runs with whatever login
        // state the test already set up.
        TransferActivity t = Robolectric.buildActivity(TransferActivity.class).setup().get();
        type(t, R.id.user_name, BASIC);
        type(t, R.id.sum, "1");
        type(t, R.id.pay_passwd, payPassword);
        t.findViewById(R.id.transfer_btn).performClick();
        return t;
    }

    @Test
    public void changedLoginPasswordLogsIn() {
        MoreActivity more = openMore(this, DEMO, "demo1234");
        EditPasswordActivity e = editLoginPassword(more);
        assertEquals("修改登录密码", text(e, R.id.top_bar_title));
        submit(e, "demo1234", "newpass1", "newpass1");
        waitFor("screen closes", e::isFinishing);
        assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
        // Scans every message captured by ShadowLog to check that the new password was never
        // logged.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("newpass1"))); // not in the system log
        LoginActivity login = openLogin();
        typeAndLogin(login, DEMO, "newpass1");
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void loginPasswordRulesAndWrongOldPassword() {
        EditPasswordActivity e = editLoginPassword(openMore(this, DEMO, "demo1234"));
        // Each row is the old, new and repeated password, then the expected toast. These rules are
        // checked on the device, so the toast is there right after the click, with no wait.
        String[][] cases = {
                {"", "newpass1", "newpass1", "请输入旧密码！"},
                {"demo1234", "", "", "请输入新密码！"},
                {"demo1234", "abc", "abc", "请输入密码，长度在6-16个字符之间，由字母、数字、符号组成！"},
                {"demo1234", "newpass1", "newpass2", "两次密码输入不一致，请重新输入！"}};
        for (String[] c : cases) {
            submit(e, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // After every rejected submit the new-password field is empty again.
            assertEquals("", text(e, R.id.new_password));
        }
        submit(e, "wrong123", "newpass1", "newpass1");
        waitFor("server reply", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(e.isFinishing());
    }

    @Test
    public void changedTradePasswordPays() {
        MoreActivity more = openMore(this, DEMO, "demo1234");
        EditPasswordActivity e = editTradePassword(more);
        assertEquals("修改交易密码", text(e, R.id.top_bar_title));
        assertEquals("输入新密码(至少8位)", ((EditText) e.findViewById(R.id.new_password)).getHint().toString());
        submit(e, "66666666", "66668888", "66668888");
        waitFor("screen closes", e::isFinishing);
        assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());
        transfer("66668888");
        waitFor("payment", () -> "6.00".equals(server.balance(BASIC)));
        // The payer drops from 1000.00 to 999.00 while the payee goes from 5.00 to 6.00.
        assertEquals("999.00", server.balance(DEMO));
    }

    @Test
    public void tradePasswordRulesAndWrongOldPassword() {
        EditPasswordActivity e = editTradePassword(openMore(this, DEMO, "demo1234"));
        // "6666888" has 7 characters, one short of the 8 a trade password needs.
        submit(e, "66666666", "6666888", "6666888");
        assertEquals("请输入密码，长度在8-16个字符之间，由字母、数字、符号组成！", ShadowToast.getTextOfLatestToast());
        submit(e, "000000", "66668888", "66668888");
        waitFor("server reply", () -> "原交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(e, R.id.old_password)); // all fields cleared, the screen stays
        assertFalse(e.isFinishing());
    }

    @Test
    public void tradePasswordBySmsCodePays() {
        MoreActivity more = openMore(this, DEMO, "demo1234");
        more.findViewById(R.id.edit_password).performClick();
        MoreEditPasswordActivity choose = open(MoreEditPasswordActivity.class, more);
        choose.findViewById(R.id.edit_by_phone).performClick();
        GetBackPasswordActivity g = open(GetBackPasswordActivity.class, choose);
        g.findViewById(R.id.get_authcode_cd).performClick();
        // The code is taken from the server's record of the last SMS sent, so the wait lasts until
        // that request has reached the server.
        waitFor("SMS code", () -> server.lastSmsCode(DEMO) != null);
        type(g, R.id.auth_code, server.lastSmsCode(DEMO));
        type(g, R.id.password, "77778888");
        type(g, R.id.re_password, "77778888");
        g.findViewById(R.id.update_password).performClick();
        waitFor("screen closes", g::isFinishing);
        assertEquals("交易密码已重置", ShadowToast.getTextOfLatestToast());
        transfer("77778888");
        waitFor("payment", () -> "6.00".equals(server.balance(BASIC)));
    }

    @Test
    public void tradePasswordBySmsNeedsABoundPhone() {
        MoreActivity more = openMore(this, "agent@sududa.test", "agent1234");
        more.findViewById(R.id.edit_password).performClick();
        MoreEditPasswordActivity choose = open(MoreEditPasswordActivity.class, more);
        choose.findViewById(R.id.edit_by_phone).performClick();
        assertEquals(choose.getString(R.string.pls_binding_phone), ShadowToast.getTextOfLatestToast());
        // The toast alone must be shown; no screen may start when the account has no bound phone.
        assertTrue(org.robolectric.Shadows.shadowOf(choose).getNextStartedActivity() == null);
    }
}
