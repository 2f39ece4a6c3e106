/*
 * Runs the order monitor service and the screens it leads to, under Robolectric. A remembered
 * login starts the monitor from MainActivity, and the test then drives the service through a
 * ServiceController. The intent saved in its notification opens the failure log, which is paged
 * and refreshed while the backend's request log is counted. Other tests reach the same log from
 * the shop screen, check the monitor's version check and the polling timeout it sets on each
 * broadcast, and run the APK download service until it stops itself.
 */
package com.talvitia.sududa;

import static com.talvitia.sududa.MoreTest.app;
import static com.talvitia.sududa.MoreTest.notificationText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.bean.UpdateConfig;
import com.talvitia.sududa.server.GetOrderResultService;
import com.talvitia.sududa.server.UpdateVersionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The background monitor service, its failure notification, the hosting failure log, UpdateVersionService. */
public class ServiceTest extends SududaTestBase {
    /**
     * Account logged in by every test here, always paired with the same password literal.
     */
    static final String DEMO = "demo@sududa.test";

    /** Logs in with 记住密码 checked (MainActivity starts the monitor) and runs the service from the intent MainActivity started. */
    private ServiceController<GetOrderResultService> startMonitor() {
        // nextStarted waits until the login screen has started MainActivity, so the main screen is
        // built from the exact intent the login produced.
        Robolectric.buildActivity(MainActivity.class, nextStarted(rememberAndLogin(DEMO, "demo1234"))).setup();
        // getNextStartedService removes the start from Robolectric's queue, so each start is
        // consumed once; a second call returns the next start or null.
        Intent start = app().getNextStartedService();
        assertEquals("com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE", start.getAction());
        // Runs onStartCommand with flags 0 and start id 1 on the intent MainActivity sent, instead
        // of a fresh intent built by the test.
        return Robolectric.buildService(GetOrderResultService.class, start).create().startCommand(0, 1);
    }

    /**
     * Reads what the shadow NotificationManager holds under the given id; it returns null when
     * nothing was posted with that id.
     */
    private static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    /**
     * The pull-to-refresh widget wraps the real ListView; the log rows live in the inner list's
     * adapter.
     */
    private static ListView list(FaildOrderMessageActivity f) {
        return (ListView) f.listView.getRefreshableView();
    }

    @Test
    public void monitorPostsTheFailureNotificationThatOpensTheLogWithPaging() {
        // System.out is redirected into a buffer so that everything printed while the monitor runs
        // can be searched for the password afterwards.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream console = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(console, true));
        ServiceController<GetOrderResultService> sc;
        try {
            sc = startMonitor();
            // Notification id 0 must carry the summary for two failed hosting trades; polling is
            // needed because the monitor's requests run on background threads.
            waitFor("notification", () -> "发现2笔托管交易失败，详情点此。".equals(notificationText(0)));
        } finally {
            // The restore sits in finally, so a timeout in waitFor cannot leave System.out
            // redirected for the tests that follow.
            System.setOut(out);
        }
        String password = ((SududaApplication) RuntimeEnvironment.getApplication()).getPassword();
        assertFalse(console.toString().contains(password)); // the password stays out of the log
        // The shadow unwraps the notification's PendingIntent into the Intent it would fire, and
        // that Intent opens the log screen directly.
        Intent open = shadowOf(notification(0).contentIntent).getSavedIntent();
        sc.destroy();
        // The "line" extra carries the failure count as a string, the same 2 the notification
        // reports.
        assertEquals("2", open.getStringExtra("line"));
        FaildOrderMessageActivity f = Robolectric.buildActivity(FaildOrderMessageActivity.class, open).setup().get();
        assertEquals("托管日志", ((TextView) f.findViewById(R.id.top_bar_title)).getText().toString());
        waitFor("rows", () -> list(f).getAdapter().getCount() == 2);
        // Snapshot of the log-list request count; the pull helper's condition waits until this
        // count grows, which proves the next page was really requested.
        long asked = server.requests().stream().filter("/exe/shop_log_list"::equals).count();
        OrderTest.pull(f.listView, true, // pull up at the end: page 2 is empty
                () -> server.requests().stream().filter("/exe/shop_log_list"::equals).count() > asked);
        waitFor("end", () -> "已无更多记录！".equals(ShadowToast.getTextOfLatestToast()));
        // The empty second page adds no rows, so the adapter still holds the 2 rows of page 1.
        assertEquals(2, list(f).getAdapter().getCount());
        long more = server.requests().stream().filter("/exe/shop_log_list"::equals).count();
        OrderTest.pull(f.listView, false, // pull down at the top: page 1 again
                () -> server.requests().stream().filter("/exe/shop_log_list"::equals).count() > more);
        // The refresh counts as finished once the list widget's first child is hidden again.
        waitFor("refresh", () -> f.listView.getChildAt(0).getVisibility() == View.GONE);
        // A pull-down resets pageIndex to 1, even though the earlier pull-up had moved it forward.
        assertEquals(1, f.pageIndex);
        assertEquals(2, list(f).getAdapter().getCount());
        // recreate destroys and rebuilds the activity from the same intent, so the new instance
        // must load its rows again.
        FaildOrderMessageActivity turned = Robolectric.buildActivity(FaildOrderMessageActivity.class, open)
                .setup().recreate().get(); // the screen turned
        waitFor("rows again", () -> list(turned).getAdapter().getCount() == 2);
    }

    @Test
    public void failureLogFromTheShopScreenShowsDetailAndCopiesTheBuyer() {
        loginToMain(DEMO, "demo1234");
        // Shop extra "1" opens the Taobao list; the Paipai test shows "2" passed on for the other
        // grid entry.
        ShopTrusteeshipActivity_ shop = Robolectric.buildActivity(ShopTrusteeshipActivity_.class,
                new Intent().putExtra("shop", "1")).setup().get(); // as the 淘宝托管 grid item opens it
        shop.findViewById(R.id.query_msg_list).performClick();
        // The query button starts the failure log, which is built here from the intent the shop
        // screen started.
        FaildOrderMessageActivity f = Robolectric.buildActivity(FaildOrderMessageActivity.class, nextStarted(shop)).setup().get();
        waitFor("rows", () -> list(f).getAdapter().getCount() == 1); // the taobao shop's only
        // getView with a null convertView inflates a fresh row, so its fields can be read without
        // a layout pass.
        View row = list(f).getAdapter().getView(0, null, list(f));
        assertEquals("demo_shop", ((TextView) row.findViewById(R.id.deal_shop)).getText().toString());
        assertEquals("库存不足", ((TextView) row.findViewById(R.id.result)).getText().toString());
        // Clicking a row opens a detail dialog, picked up as the latest dialog.
        row.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("TB20150101001", ((TextView) d.findViewById(R.id.order_id)).getText().toString());
        // Clicking the buyer account field opens a list dialog whose first item copies the buyer.
        d.findViewById(R.id.buy_acocunt).performClick();
        assertEquals("复制买家账号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // This is the text-only android.text ClipboardManager; getText returns what the dialog
        // item put there.
        android.text.ClipboardManager clip = (android.text.ClipboardManager) f.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("buyer_a", clip.getText().toString());
    }

    @Test
    public void monitorChecksTheVersionAndFollowsItsBroadcasts() {
        // The backend reports version 2.0, and the assertion on UpdateConfig.serverVersion below
        // confirms the service parsed it.
        server.setVersion("2.0", "1.0");
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
        top.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The shadow ActivityManager reports a single running task whose top activity is
        // MainActivity.
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(top)); // the app is in the foreground
        ServiceController<GetOrderResultService> sc = startMonitor();
        // The null check comes first because no alert dialog may exist yet; the message is
        // compared because another alert could be the latest one.
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "发现新版本，建议立即更新！"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The version check goes through the server time request.
        assertTrue(server.requests().contains("/api/sys_now"));
        assertEquals(2.0f, UpdateConfig.serverVersion, 0f);
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so the looper is idled before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // After screen-off, the timeout is 5 minutes, or 300000 ms.
        assertEquals(5 * 60 * 1000, fieldInt(sc.get(), "timeout"));
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // After screen-on, the timeout is back to 30 minutes, or 1800000 ms.
        assertEquals(30 * 60 * 1000, fieldInt(sc.get(), "timeout"));
        // The app's own exit action makes the service stop itself.
        ctx.sendBroadcast(new Intent("com.talvitia.sududa.exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
        // not running any more: the next time tick restarts it
        while (app().getNextStartedService() != null) { }
        ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // After the time tick, the next queued start is the monitor action again.
        assertEquals("com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE", app().getNextStartedService().getAction());
    }

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared on that
     * exact class, not inherited. Reflection failures are rethrown unchecked so that the test
     * fails.
     */
    private static int fieldInt(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.getInt(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void updateVersionServiceDownloadsTheApk() {
        loginToMain(DEMO, "demo1234"); // the login stores the APK address the server gives
        // External storage is reported mounted before the service starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The titleId extra is a string resource id, not text.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateVersionService.class).putExtra("titleId", R.string.app_name);
        ServiceController<UpdateVersionService> sc = Robolectric.buildService(UpdateVersionService.class, i).create().startCommand(0, 1);
        // Notification id 0 switches to the download-finished text once the APK has been fetched.
        waitFor("download done", () -> "下载完成,点击安装。".equals(notificationText(0)));
        assertTrue(server.requests().contains("/download/sududa.apk"));
        // After the download, the service stops itself.
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        // Created without an intent and without onStartCommand, so the call below is the first
        // start it sees.
        UpdateVersionService restarted = Robolectric.buildService(UpdateVersionService.class).create().get();
        restarted.onStartCommand(null, 0, 2); // the system restarts the killed sticky service without its intent
        // With a null intent the service stops itself without downloading anything.
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
