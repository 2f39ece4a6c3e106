package com.talvitia.sududa;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.robolectric.Robolectric;

/** Reaching the business-centre screens of the agent tools as the program does: login, tab 业务中心, a grid cell. */
public abstract class AgentTestBase extends SududaTestBase {

    /** Logs in and shows the 业务中心 tab. */
    protected PayGridviewActivity openBusiness(String account, String password) {
        MainActivity main = loginToMain(account, password);
        main.getTabHost().setCurrentTab(1);
        return (PayGridviewActivity) main.getCurrentActivity();
    }

    /** Logs in agent@sududa.test, answering the safe-card step from the seeded card, and shows the 业务中心 tab. */
    protected PayGridviewActivity openBusinessAsAgent() throws Exception {
        Properties seed = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server/seed.properties"), "UTF-8")) {
            seed.load(in);
        }
        LoginActivity login = openLogin();
        typeAndLogin(login, "agent@sududa.test", "agent1234");
        waitFor("safe card step", () -> login.safeCardView.getVisibility() == View.VISIBLE);
        int[] keys = {R.id.safe_key_one, R.id.safe_key_two, R.id.safe_key_three};
        int[] nums = {R.id.safe_num_one, R.id.safe_num_two, R.id.safe_num_three};
        for (int i = 0; i < 3; i++) {
            String xy = text(login, keys[i]);
            String[] column = seed.getProperty("account.2.safecard." + xy.charAt(0)).split(" ");
            ((EditText) login.findViewById(nums[i])).setText(column[Integer.parseInt(xy.substring(1)) - 1]);
        }
        login.checkSafeCard(null); // the 确定 button's android:onClick
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
        main.getTabHost().setCurrentTab(1);
        return (PayGridviewActivity) main.getCurrentActivity();
    }

    /**
     * Waits for a list load that an AsyncTask of the app fills off the main thread (it changes the
     * adapter's list there and notifies on the main thread afterwards), without running the main
     * looper meanwhile, so no layout pass sees the list half changed; then runs the looper.
     */
    protected static void waitForBackgroundLoad(String what, java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) org.junit.Assert.fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
        Thread.sleep(100);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps cell `position` of the grid `gridId` and returns the Intent it started. */
    protected static Intent gridItem(PayGridviewActivity grid, int gridId, int position) {
        GridView g = (GridView) grid.findViewById(gridId);
        g.performItemClick(null, position, position);
        return nextStarted(grid);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
