/*
 * Robolectric tests for the digital certificate screen and for binding and unbinding the account's
 * phone. Certificate tests first change the demo account's trade password, because payments then
 * go through PasswordTest.transfer. The installed certificate is checked both in the local
 * DataHelper store and by a payment that succeeds with it. Phone screens are opened for a result
 * from the account tab. nextForResult finds the started intent, the test builds that screen
 * itself, and results are handed back with receiveResult from the last screen up to
 * UserInfoActivity.
 */
package com.talvitia.sududa;

import static com.talvitia.sududa.PasswordTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvitia.sududa.database.DataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Digital certificate (更多 → 管理证书) and binding / unbinding the phone (我的账户 → phone). */
public class PhoneCertTest extends SududaTestBase {
    static final String DEMO = "demo@sududa.test";
    /**
     * Agent account with no bound phone at the start, used for the binding paths and the no-phone
     * refusals.
     */
    static final String AGENT = "agent@sududa.test";

    private ManagerCertActivity openCert(MoreActivity more) {
        more.findViewById(R.id.cert).performClick();
        return open(ManagerCertActivity.class, more);
    }

    private UserInfoActivity account(MainActivity main, String phoneShown) {
        // Tab 0 hosts the account screen; the wait on tel_num lasts until the account data shown
        // has arrived.
        main.getTabHost().setCurrentTab(0);
        UserInfoActivity ui = (UserInfoActivity) main.getCurrentActivity();
        waitFor("user info", () -> phoneShown.equals(text(ui, R.id.tel_num)));
        return ui;
    }

    /** The next screen started for a result that is of the given class (earlier ones, e.g. the login's, are skipped). */
    private static ShadowActivity.IntentForResult nextForResult(Activity from, Class<?> type) {
        // One-element array, because the lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        waitFor(type.getSimpleName(), () -> {
            // Drains the for-result queue and drops non-matching entries for good, so a later call
            // will not see them again.
            for (ShadowActivity.IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                // The assignment inside the comparison stores the match, and since i is not null
                // here the lambda returns true.
                if (type.getName().equals(i.intent.getComponent().getClassName())) return (r[0] = i) != null;
            }
            return false;
        });
        return r[0];
    }

    private static ShadowActivity.IntentForResult tapPhone(UserInfoActivity ui, Class<?> type) {
        ui.findViewById(R.id.tel_num).performClick();
        return nextForResult(ui, type);
    }

    @Test
    public void certificateInstallsIsUsedByPaymentsAndUninstalls() {
        MoreActivity more = PasswordTest.openMore(this, DEMO, "demo1234");
        // The trade password is changed first so the later transfer can use the known value
        // 66668888.
        PasswordTest.changeTradePassword(more, "66666666", "66668888");
        ManagerCertActivity m = openCert(more);
        assertEquals("未安装或数字证书已过期", text(m, R.id.is_binding));
        m.findViewById(R.id.get_auth_code).performClick();
        // The button's countdown text shows that the code request was sent, so lastSmsCode now
        // holds it.
        waitFor("countdown", () -> text(m, R.id.get_auth_code).endsWith("秒后重新获取"));
        type(m, R.id.auth_code, server.lastSmsCode(DEMO));
        m.findViewById(R.id.binding).performClick();
        waitFor("installed", () -> "已成功安装证书".equals(text(m, R.id.is_binding)));
        assertNotNull(new DataHelper(m).getCert(DEMO));
        PasswordTest.transfer("66668888"); // the stand-in refuses a payment whose cert is not this account's
        waitFor("payment with the cert", () -> "6.00".equals(server.balance("basic@sududa.test")));
        m.findViewById(R.id.unist_cert).performClick();
        assertEquals("卸载成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未安装或数字证书已过期", text(m, R.id.is_binding));
        assertNull(new DataHelper(m).getCert(DEMO));
    }

    @Test
    public void paymentRefusedForItsCertOffersTheCertScreen() {
        MoreActivity more = PasswordTest.openMore(this, DEMO, "demo1234");
        PasswordTest.changeTradePassword(more, "66666666", "66668888");
        // A certificate saved straight into the local store, which the server does not recognise.
        new DataHelper(more).saveCert(DEMO, "stale"); // a certificate the server no longer knows
        TransferActivity t = PasswordTest.transfer("66668888");
        waitFor("install dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("是否现在去安装？"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive action may be posted, so the main looper is idled before reading
        // the started activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ManagerCertActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        // The refused payment left the payer's balance at its starting 1000.00.
        assertEquals("1000.00", server.balance(DEMO));
    }

    @Test
    public void certificateNeedsPhoneAndTheRightCode() {
        MoreActivity agentMore = PasswordTest.openMore(this, AGENT, "agent1234");
        agentMore.findViewById(R.id.cert).performClick();
        assertEquals("请先绑定手机号！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(agentMore).getNextStartedActivity());

        ManagerCertActivity m = openCert(PasswordTest.openMore(this, DEMO, "demo1234"));
        // "123" fails the 6-character check on the device, so its toast appears right away;
        // "abcdef" has the right length and is refused by the server.
        type(m, R.id.auth_code, "123");
        m.findViewById(R.id.binding).performClick();
        assertEquals("请输入6位验证码！", ShadowToast.getTextOfLatestToast());
        type(m, R.id.auth_code, "abcdef");
        m.findViewById(R.id.binding).performClick();
        waitFor("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未安装或数字证书已过期", text(m, R.id.is_binding));
        assertNull(new DataHelper(m).getCert(DEMO));
    }

    @Test
    public void bindPhoneThenTheAccountShowsIt() {
        MainActivity main = agentToMain();
        main.getTabHost().setCurrentTab(3);
        // Changes the agent's trade password to 88889999 before binding, because the binding
        // screen asks for it.
        PasswordTest.changeTradePassword((MoreActivity) main.getCurrentActivity(), "88888888", "88889999");
        UserInfoActivity ui = account(main, ui0(main));
        ShadowActivity.IntentForResult toBind = tapPhone(ui, BindingPhoneActivity.class);
        // Binding is started with request code 0; unbinding below uses 2.
        assertEquals(0, toBind.requestCode);
        BindingPhoneActivity b = Robolectric.buildActivity(BindingPhoneActivity.class, toBind.intent).setup().get();
        type(b, R.id.phone_num, "13412345678");
        type(b, R.id.pay_passwd, "88889999");
        b.findViewById(R.id.next).performClick();
        ShadowActivity.IntentForResult[] next = {nextForResult(b, CompleteBindingActivity.class)};
        CompleteBindingActivity c = Robolectric.buildActivity(CompleteBindingActivity.class, next[0].intent).setup().get();
        assertEquals("13412345678", text(c, R.id.bind_phone_num));
        type(c, R.id.auth_code, server.lastSmsCode(AGENT));
        c.findViewById(R.id.binding).performClick();
        waitFor("bound", c::isFinishing);
        assertEquals("13412345678", server.phone(AGENT));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Results are passed back by hand: the completion screen's code goes to the binding
        // screen, which then finishes, and that result goes on to the account screen.
        shadowOf(b).receiveResult(next[0].intent, shadowOf(c).getResultCode(), null);
        assertTrue(b.isFinishing());
        shadowOf(ui).receiveResult(toBind.intent, shadowOf(b).getResultCode(), null);
        waitFor("account shows the phone", () -> "13412345678".equals(text(ui, R.id.tel_num)));
    }

    /**
     * Text the account row shows when no phone is bound.
     */
    private String ui0(MainActivity main) {
        return main.getString(R.string.binding_phone);
    }

    @Test
    public void bindPhoneRulesAndWrongPayPassword() {
        MainActivity main = agentToMain();
        UserInfoActivity ui = account(main, ui0(main));
        BindingPhoneActivity b = Robolectric.buildActivity(BindingPhoneActivity.class, tapPhone(ui, BindingPhoneActivity.class).intent).setup().get();
        // Clears the for-result queue so the last assertion sees only what the wrong pay password
        // might start.
        while (shadowOf(b).getNextStartedActivityForResult() != null) { }
        // Each row is the phone number, the pay password and the expected toast: an empty number,
        // a 10-digit number, and a 6-character pay password.
        String[][] cases = {
                {"", "88889999", b.getString(R.string.phone_num_can_not_empty)},
                {"1341234567", "88889999", b.getString(R.string.phone_num_format_error)},
                {"13412345678", "888888", b.getString(R.string.pls_input_paypassword)}};
        for (String[] k : cases) {
            type(b, R.id.phone_num, k[0]);
            type(b, R.id.pay_passwd, k[1]);
            b.findViewById(R.id.next).performClick();
            assertEquals(k[2], ShadowToast.getTextOfLatestToast());
        }
        type(b, R.id.pay_passwd, "12345678"); // 8 characters, but not the trade password
        b.findViewById(R.id.next).performClick();
        waitFor("refused", () -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A pay password the server refuses is cleared from the field, and no completion screen is
        // started.
        assertEquals("", text(b, R.id.pay_passwd));
        assertNull(shadowOf(b).getNextStartedActivityForResult());
    }

    @Test
    public void unbindPhoneThenTheAccountShowsItUnbound() {
        MainActivity main = loginToMain(DEMO, "demo1234");
        UserInfoActivity ui = account(main, "13800138000");
        ShadowActivity.IntentForResult toUnbind = tapPhone(ui, UnBindPhoneActivity.class);
        assertEquals(2, toUnbind.requestCode);
        UnBindPhoneActivity u = Robolectric.buildActivity(UnBindPhoneActivity.class, toUnbind.intent).setup().get();
        type(u, R.id.auth_code, "abcdef"); // a wrong code first
        u.findViewById(R.id.binding).performClick();
        waitFor("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        u.findViewById(R.id.get_auth_code).performClick();
        waitFor("code sent", () -> server.lastSmsCode(DEMO) != null);
        type(u, R.id.auth_code, server.lastSmsCode(DEMO));
        u.findViewById(R.id.binding).performClick();
        waitFor("unbound", u::isFinishing);
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        // The server records an unbound phone as "0".
        assertEquals("0", server.phone(DEMO));
        // Unbinding finishes with result code 15; that code and the result intent are handed to
        // the account screen, which should then show the unbound text again.
        assertEquals(15, shadowOf(u).getResultCode());
        shadowOf(ui).receiveResult(toUnbind.intent, 15, shadowOf(u).getResultIntent());
        waitFor("account shows unbound", () -> ui0(main).equals(text(ui, R.id.tel_num)));
    }
}
