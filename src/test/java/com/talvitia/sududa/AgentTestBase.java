package com.talvitia.sududa;

import android.content.Intent;
import android.widget.GridView;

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
        MainActivity main = agentToMain();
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
}
