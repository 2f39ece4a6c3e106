/*
 * Test helpers that reach the business-centre screens by logging in through the base class,
 * switching MainActivity's tab host to tab 1 and tapping a grid cell, then returning the Intent
 * that cell started. They also let tests run the app's AsyncTasks to completion without a
 * main-looper layout pass in between, and check that a list has been told of every row its adapter
 * holds.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Reaching the business-centre screens of the agent tools as the program does: login, tab 业务中心, a grid cell. */
public abstract class AgentTestBase extends SududaTestBase {

    /** Logs in and shows the 业务中心 tab. */
    protected PayGridviewActivity openBusiness(String account, String password) {
        MainActivity main = loginToMain(account, password);
        main.getTabHost().setCurrentTab(1);
        // getCurrentActivity returns the activity inside the selected tab, which for tab 1 is the
        // grid screen.
        return (PayGridviewActivity) main.getCurrentActivity();
    }

    /** Logs in agent@sududa.test, answering the safe-card step from the seeded card, and shows the 业务中心 tab. */
    protected PayGridviewActivity openBusinessAsAgent() throws Exception {
        MainActivity main = agentToMain();
        main.getTabHost().setCurrentTab(1);
        return (PayGridviewActivity) main.getCurrentActivity();
    }

    /**
     * Runs `start` (a pull, or a list screen's start) with the app's AsyncTasks held, then runs them to
     * their end off the main thread without running the main looper meanwhile: a layout pass would
     * report the list's scroll position (at the top here) to the widget, which a user pulling up at the
     * end never has. What they post to the main thread waits for the next waitFor.
     */
    protected static void loadInBackground(Runnable start) {
        PausedExecutorService tasks = new PausedExecutorService();
        // While this override is in place, every AsyncTask the app starts is queued in tasks
        // instead of running.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        try {
            start.run();
            // runAll drains the queue in the background; results posted to the main looper stay
            // pending.
            tasks.runAll();
        } finally {
            // The default executor is restored in finally even when start throws, so later tests
            // are unaffected.
            ShadowPausedAsyncTask.overrideExecutor(null);
            tasks.shutdown();
        }
    }

    /** The list view knows of every row its adapter shows, else it throws on its next layout (a scroll, say). */
    protected static void assertListToldOfRows(ListView list) {
        org.junit.Assert.assertEquals("rows the list view was not told of", list.getCount(), list.getAdapter().getCount());
    }

    /** Taps cell `position` of the grid `gridId` and returns the Intent it started. */
    protected static Intent gridItem(PayGridviewActivity grid, int gridId, int position) {
        GridView g = (GridView) grid.findViewById(gridId);
        // No row view is passed, and the position doubles as the item id.
        g.performItemClick(null, position, position);
        return nextStarted(grid);
    }
}
