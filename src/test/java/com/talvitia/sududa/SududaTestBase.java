/*
 * Base for the Robolectric tests. Each test gets a fresh backend on a free port, whose URL is
 * published as a system property before any screen is built, and the backend is stopped
 * afterwards. The helpers walk the real login flow and hand back the next screen built from the
 * intent the previous one started. waitFor is the sync point throughout: it alternates idling the
 * main looper with short sleeps, so background requests can post back.
 */
package com.talvitia.sududa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvitia.sududa.stub.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the stand-in backend for each test and points the app at it through the sududa.server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class SududaTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the operating system choose a free port.
        server = BackendServer.start(0);
        System.setProperty("sududa.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; the app's requests run on background threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 15-second deadline is wall-clock time, because the work runs on real background
        // threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs the queued main-thread callbacks before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true right
            // at the deadline still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the login screen as the splash does and waits until the server time has been fetched. */
    protected LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fetch counts as done once the latest dialog is gone or hidden; if no dialog ever
        // showed, this passes at once.
        waitFor("server time", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
        return login;
    }

    /** Types the account and password on the login screen and presses the login button. */
    protected static void typeAndLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Logs in on a new login screen with 记住密码 ticked; returns the login screen. */
    protected LoginActivity rememberAndLogin(String account, String password) {
        LoginActivity login = openLogin();
        // A click toggles the remember box, so this ticks it only if it starts unticked.
        login.findViewById(R.id.remember_pwd).performClick();
        typeAndLogin(login, account, password);
        return login;
    }

    /** The next activity the given one started, once it has started one. */
    protected static Intent nextStarted(Activity from) {
        // The one-element array lets the lambda store the intent. getNextStartedActivity removes
        // what it returns, so the intent is kept the moment it appears.
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the login screen and opens the main tabs the login screen starts. */
    protected MainActivity loginToMain(String account, String password) {
        LoginActivity login = openLogin();
        typeAndLogin(login, account, password);
        Intent main = nextStarted(login);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Logs in the seeded agent account, answering its safe-card step from the seeded card, and opens the main tabs. */
    protected MainActivity agentToMain() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "agent@sududa.test", "agent1234");
        // Waits until the safe-card step is visible and its first position label has been filled
        // in.
        waitFor("safe card step", () -> login.safeCardView.getVisibility() == View.VISIBLE
                && text(login, R.id.safe_key_one).length() > 0);
        int[] keys = {R.id.safe_key_one, R.id.safe_key_two, R.id.safe_key_three};
        int[] nums = {R.id.safe_num_one, R.id.safe_num_two, R.id.safe_num_three};
        for (int i = 0; i < 3; i++) {
            // Each position label, such as "C4", is looked up on the card and typed into the
            // matching number field.
            type(login, nums[i], safeCardValue(text(login, keys[i])));
        }
        // Called directly with a null view, in place of a click on the button.
        login.checkSafeCard(null); // the 确定 button's android:onClick
        return Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The value at a safe-card position such as "C4" (column C, row 4) of the seeded agent account's card. */
    protected static String safeCardValue(String xy) {
        java.util.Properties seed = new java.util.Properties();
        // The relative path resolves against the working directory of the test run.
        try (java.io.Reader in = new java.io.FileReader("stubs/server/seed.properties")) {
            seed.load(in);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        // For "C4", this reads property account.2.safecard.C, splits it on spaces and takes index
        // 3, the fourth value.
        return seed.getProperty("account.2.safecard." + xy.charAt(0)).split(" ")[Integer.parseInt(xy.substring(1)) - 1];
    }

    /** App statics outlive a test (one process on a device, one JVM here): drop the cert store ApiUtil keeps on the last test's database. */
    @Before
    public void forgetCachedCertStore() throws Exception {
        // The static field is cleared through reflection; a null target is used because the field
        // is static.
        java.lang.reflect.Field f = com.talvitia.sududa.net.ApiUtil.class.getDeclaredField("certManager");
        f.setAccessible(true);
        f.set(null, null);
    }
}
