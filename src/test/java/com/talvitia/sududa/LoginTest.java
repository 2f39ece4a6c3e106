/*
 * Drives the login screen and each screen it leads to against the test server. The tests cover
 * fetching server time on open, refusing bad input, the security-card step, remembered accounts
 * kept in the local database, registration, password reset by text-message code, and two broadcast
 * receivers. Screens started for a result are built from the captured intent, and their result is
 * handed back with returnResult in the pause, result, resume order. dbFlag reads the
 * current_account column directly, so tests can see which remembered account is marked current, or
 * that its row is gone.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.database.DataHelper;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Login screen and the screens it opens: server time, login, safe card, saved accounts, register, reset password. */
public class LoginTest extends SududaTestBase {
    private static final String DEMO = "demo@sududa.test";
    private static final String AGENT = "agent@sududa.test";

    /**
     * Reads the latest toast twice rather than keeping it, and returns null when no toast has been
     * shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Polls because server replies are handled off the main thread, so the toast matches only once
     * the reply has arrived.
     */
    private static void waitForToast(String expected) {
        waitFor("toast " + expected, () -> expected.equals(toast()));
    }

    /**
     * Asserts that the next started screen is of the given class and returns its intent, so the
     * intent can be used to build that screen or be handed back as the request.
     */
    private static Intent started(Activity from, Class<?> type) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Delivers a screen's result to the login screen as Android does: paused, result, resumed. */
    private static void returnResult(ActivityController<LoginActivity> login, Intent request, Activity from) {
        login.pause();
        shadowOf(login.get()).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        login.resume();
    }

    private ActivityController<LoginActivity> openLoginController() {
        // Waits until the server-time dialog is gone, or never appeared, so that later clicks do
        // not overlap the first request.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor("server time", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return c;
    }

    private static String dbFlag(Context context, String user) {
        DataHelper db = new DataHelper(context);
        // Returns the user's current_account value, or null when no row exists, which is how a
        // deleted account is detected.
        Cursor c = db.getDatabase().rawQuery("select current_account from user_login_message where user_name = ?",
                new String[] {user});
        String flag = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return flag;
    }

    @Test
    public void openingTheLoginScreenFetchesServerTimeAndVersions() {
        LoginActivity login = openLogin();
        SududaApplication app = (SududaApplication) login.getApplication();
        // Exactly one server-time request is made on open, and the resulting clock offset must be
        // no more than 2 either way.
        assertEquals(1, server.requests().stream().filter("/api/sys_now"::equals).count());
        assertEquals(server.url() + "/download/sududa.apk", app.getDownloadInfo());
        assertTrue(Math.abs(app.getTimeOffset()) <= 2);
    }

    @Test
    public void loginIsRefusedForBadFieldsAndWrongPassword() {
        LoginActivity login = openLogin();
        // Both of these attempts are refused before any request, so the login path must never
        // appear in the log.
        typeAndLogin(login, "", "demo1234");
        assertEquals(login.getString(R.string.pls_input_right_sududa_account), toast());
        typeAndLogin(login, DEMO, "12345");
        assertEquals(login.getString(R.string.pls_input_password), toast());
        assertFalse(server.requests().contains("/es/login"));

        typeAndLogin(login, DEMO, "wrong-pass");
        waitForToast("账号或密码错误");
        // After the server refuses the password, the button must be clickable again and no screen
        // may have been started.
        assertTrue(login.loginButton.isClickable());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void safeCardStepRefusesWrongValuesThenLetsTheLoginContinue() {
        LoginActivity login = openLogin();
        typeAndLogin(login, AGENT, "agent1234");
        // The agent account needs the security-card step, which replaces the login form inside the
        // same screen. The card number shown must end with that account's card digits.
        waitFor("safe card step", () -> login.safeCardView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.loginView.getVisibility());
        assertTrue(text(login, R.id.safe_card_text).endsWith("80001234"));

        int[] keys = {R.id.safe_key_one, R.id.safe_key_two, R.id.safe_key_three};
        int[] nums = {R.id.safe_num_one, R.id.safe_num_two, R.id.safe_num_three};
        Button ok = null;
        ViewGroup card = login.safeCardView;
        // Finds the confirm button among the card view's children by its label.
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof Button && "确定".contentEquals(((Button) card.getChildAt(i)).getText())) {
                ok = (Button) card.getChildAt(i);
            }
        }
        // Records the three challenge keys so the test can prove that a failed attempt draws new
        // ones.
        String firstKey = text(login, keys[0]) + text(login, keys[1]) + text(login, keys[2]);
        // Three answers of "000" must fail, clear the first answer field and change the keys.
        for (int n : nums) type(login, n, "000");
        ok.performClick();
        waitForToast("密保卡验证失败，请重新输入");
        assertEquals("", text(login, nums[0]));
        assertNotEquals(firstKey, text(login, keys[0]) + text(login, keys[1]) + text(login, keys[2]));

        // Each correct answer comes from safeCardValue for the key now shown. The login must then
        // reach the main screen, carry the login record in the user_login_message extra and show
        // the form again.
        for (int i = 0; i < 3; i++) {
            type(login, nums[i], safeCardValue(text(login, keys[i])));
        }
        ok.performClick();
        Intent main = started(login, MainActivity.class);
        assertNotNull(main.getSerializableExtra("user_login_message"));
        assertEquals(View.VISIBLE, login.loginView.getVisibility());
    }

    @Test
    public void rememberedAccountIsOfferedInTheListAndCanBeDeleted() {
        LoginActivity first = openLogin();
        CheckBox remember = first.findViewById(R.id.remember_pwd);
        assertFalse(remember.isChecked());
        // Ticking remember before logging in stores the account with current_account set to "1".
        remember.performClick();
        typeAndLogin(first, DEMO, "demo1234");
        started(first, MainActivity.class);
        assertEquals("1", dbFlag(first, DEMO));

        LoginActivity login = openLoginController().windowFocusChanged(true).get();
        type(login, R.id.login_edit_account, "");
        login.findViewById(R.id.login_btn_listacount).performClick();
        assertTrue(login.accountPopup.isShowing());
        ListView list = login.accountPopup.getContentView().findViewById(R.id.login_account_list);
        // The single remembered account is listed. Tapping its row fills in the account and a
        // 32-character stored password, and the popup closes once the main looper runs.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(DEMO, text(login, R.id.login_edit_account));
        assertEquals(32, text(login, R.id.login_edit_pwd).length());
        assertFalse(login.accountPopup.isShowing());
        login.findViewById(R.id.login_btn).performClick();
        started(login, MainActivity.class);
        assertEquals("0", dbFlag(login, DEMO)); // logged in without "remember": kept, password dropped

        login.findViewById(R.id.login_btn_listacount).performClick();
        list = login.accountPopup.getContentView().findViewById(R.id.login_account_list);
        // The row's delete button removes the database row entirely, so dbFlag then finds nothing
        // and returns null.
        list.getAdapter().getView(0, null, list).findViewById(R.id.login_btn_delete_account).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, dbFlag(login, DEMO));
    }

    @Test
    public void loggingInAnotherRememberedAccountLeavesOnlyItCurrent() {
        String basic = "basic@sududa.test";
        // After each remembered login, the account logged in last holds "1" and the other account
        // holds "0".
        LoginActivity login = rememberAndLogin(DEMO, "demo1234");
        started(login, MainActivity.class);
        started(rememberAndLogin(basic, "basic1234"), MainActivity.class);
        assertEquals("0", dbFlag(login, DEMO));
        assertEquals("1", dbFlag(login, basic));
        started(rememberAndLogin(DEMO, "demo1234"), MainActivity.class); // saved before: its row is updated
        assertEquals("0", dbFlag(login, basic));
        assertEquals("1", dbFlag(login, DEMO));
    }

    @Test
    public void registeredAccountComesBackFilledInAndLogsIn() {
        ActivityController<LoginActivity> c = openLoginController();
        LoginActivity login = c.get();
        login.findViewById(R.id.login_btn_register).performClick();
        // Register is started for a result, and its screen is built from that same intent so its
        // result can be delivered back to the login screen.
        Intent request = started(login, RegisterActivity.class);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
        type(reg, R.id.email_edit, "new@sududa.test");
        type(reg, R.id.pwd_edit, "newpass1");
        type(reg, R.id.re_pwd_edit, "newpass1");
        reg.findViewById(R.id.register).performClick();
        waitFor("register", reg::isFinishing);
        assertEquals(reg.getString(R.string.register_sucess), toast());

        returnResult(c, request, reg);
        assertEquals("new@sududa.test", text(login, R.id.login_edit_account));
        login.findViewById(R.id.login_btn).performClick();
        started(login, MainActivity.class);
        // The server records the newly registered account at level "0".
        assertEquals("0", server.level("new@sududa.test"));
    }

    @Test
    public void registerRefusesBadFieldsAndATakenAccount() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The local checks run first: a malformed account and then mismatched passwords are
        // refused with toasts, and no registration request is sent.
        type(reg, R.id.email_edit, "not-an-email");
        reg.findViewById(R.id.register).performClick();
        assertEquals(reg.getString(R.string.pls_input_right_sududa_account), toast());
        type(reg, R.id.email_edit, DEMO);
        type(reg, R.id.pwd_edit, "newpass1");
        type(reg, R.id.re_pwd_edit, "newpass2");
        reg.findViewById(R.id.register).performClick();
        assertEquals(reg.getString(R.string.inconformity), toast());
        assertFalse(server.requests().contains("/es/reg"));

        // With matching passwords the request goes out and the server refuses the existing
        // account, so the screen stays open.
        type(reg, R.id.re_pwd_edit, "newpass1");
        reg.findViewById(R.id.register).performClick();
        waitForToast("该账号已存在");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void resetLoginPasswordBySmsCodeThenLogInWithIt() {
        ActivityController<LoginActivity> c = openLoginController();
        LoginActivity login = c.get();
        login.findViewById(R.id.getback_pwd).performClick();
        Intent request = started(login, GetBackPasswordActivity.class);
        GetBackPasswordActivity reset = Robolectric.buildActivity(GetBackPasswordActivity.class, request).setup().get();
        assertEquals("重设登录密码", text(reset, R.id.top_title));
        type(reset, R.id.account, DEMO);
        reset.findViewById(R.id.get_authcode_cd).performClick();
        // Asking for a code starts a countdown in the button's label, and the button stays
        // unclickable while it runs.
        waitFor("countdown", () -> text(reset, R.id.get_authcode_cd).equals("59秒后重新获取"));
        assertFalse(reset.getAuthCodeButton.isClickable());
        reset.countdownSeconds = 1; // let the countdown thread end with the test

        // The code is read from the server's record of the last text message sent to this account.
        type(reset, R.id.auth_code, server.lastSmsCode(DEMO));
        type(reset, R.id.password, "fresh123");
        type(reset, R.id.re_password, "fresh123");
        reset.findViewById(R.id.update_password).performClick();
        waitFor("reset", reset::isFinishing);
        assertEquals("登录密码已重置", toast());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("fresh123"))); // not in the system log

        // Handing the reset screen's result back must fill in the account on the login screen, and
        // logging in with the new password must then work.
        returnResult(c, request, reset);
        assertEquals(DEMO, text(login, R.id.login_edit_account));
        login.findViewById(R.id.login_btn).performClick();
        started(login, MainActivity.class);
    }

    @Test
    public void resetIsRefusedForBadFieldsUnboundPhoneAndWrongCode() {
        // The do extra "findpass" opens the reset screen directly, without going through the login
        // screen.
        Intent request = new Intent().putExtra("do", "findpass");
        GetBackPasswordActivity reset = Robolectric.buildActivity(GetBackPasswordActivity.class, request).setup().get();
        // The agent account has no bound phone, so the server refuses to send it a code.
        type(reset, R.id.account, AGENT);
        reset.findViewById(R.id.get_authcode_cd).performClick();
        waitForToast("该账号未绑定手机");

        type(reset, R.id.account, DEMO);
        // An empty code and then mismatched passwords are refused locally, so the code-check
        // request must not be sent.
        reset.findViewById(R.id.update_password).performClick();
        assertEquals("请输入验证码！", toast());
        type(reset, R.id.auth_code, "000000");
        type(reset, R.id.password, "fresh123");
        type(reset, R.id.re_password, "fresh124");
        reset.findViewById(R.id.update_password).performClick();
        assertEquals("两次密码输入不一致，请重新输入！", toast());
        assertFalse(server.requests().contains("/exe/msg_code_check"));

        // With matching passwords, the code 000000 reaches the server and is refused, and the
        // screen stays open.
        type(reset, R.id.re_password, "fresh123");
        reset.findViewById(R.id.update_password).performClick();
        waitForToast("验证码错误");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void selectPwdScreenSendsTheCodeAndOpensTheResetScreen() {
        LoginSelectPwdActivity select = Robolectric.buildActivity(LoginSelectPwdActivity.class).setup().get();
        type(select, R.id.user_name, "nobody@sududa.test");
        // An unknown account is refused before any reset screen opens.
        select.findViewById(R.id.reset_next).performClick();
        waitForToast("账号不存在");

        type(select, R.id.user_name, DEMO);
        select.findViewById(R.id.reset_next).performClick();
        Intent next = started(select, GetBackPasswordActivity.class);
        // The select screen passes "findpass?" in the do extra, unlike the plain "findpass" above,
        // and the reset screen opens with the account already filled in.
        assertEquals("findpass?", next.getStringExtra("do"));
        GetBackPasswordActivity reset = Robolectric.buildActivity(GetBackPasswordActivity.class, next).setup().get();
        assertEquals(DEMO, text(reset, R.id.account));
        type(reset, R.id.auth_code, server.lastSmsCode(DEMO));
        type(reset, R.id.password, "fresh123");
        type(reset, R.id.re_password, "fresh123");
        reset.findViewById(R.id.update_password).performClick();
        waitFor("reset", reset::isFinishing);
        // The finished reset screen returns the new password in reg_password.
        assertEquals("fresh123", shadowOf(reset).getResultIntent().getStringExtra("reg_password"));
    }

    /** Hands a broadcast to the receivers the activity registered, with the activity as their context, as Android does. */
    private static void deliver(Activity registrar, Intent intent) {
        // Calls only the receivers whose filter has the intent's action.
        for (ShadowApplication.Wrapper w : shadowOf(registrar.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(intent.getAction())) {
                w.getBroadcastReceiver().onReceive(registrar, intent);
            }
        }
    }

    @Test
    public void receiversRefetchServerTimeOnWifiAndOpenTheInstaller() throws Exception {
        LoginActivity login = openLogin();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With wifi connected and no mobile network, the connectivity broadcast must still trigger
        // a second server-time request.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a wifi-only tablet
        deliver(login, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor("second server time", () -> server.requests().stream().filter("/api/sys_now"::equals).count() == 2);

        // A small temporary file is written and its path sent in the download broadcast. The
        // receiver must start an ACTION_VIEW of that file with the package-archive type.
        File apk = File.createTempFile("sududa", ".apk");
        new FileWriter(apk).append("PK").close();
        deliver(login, new Intent("com.talvitia.sududa.download").putExtra("file_path", apk.getAbsolutePath()));
        Intent install = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
        apk.delete();
    }
}
