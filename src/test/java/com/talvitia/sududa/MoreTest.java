/*
 * Robolectric tests for the 更多 tab, reached by logging in with the demo account and switching the
 * main tab host to index 3. Each test clicks a row on MoreActivity and then checks what followed:
 * a service started or stopped, a dialog, a notification, a file on external storage, a chooser
 * intent, or a screen launched from the contact screen. Services are never run by the framework
 * here. Each test takes the started intent from a shadow queue, builds the service itself with
 * Robolectric.buildService, and drives its lifecycle. Tests that expect the switch or update
 * intent first drain the services MainActivity started, so the next entry read is the one under
 * test.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.widget.Switch;
import android.widget.TextView;

import com.talvitia.sududa.server.GetOrderResultService;
import com.talvitia.sududa.server.UpdateService;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tab 更多: monitor switch, update check and download, share, log out, contact us / about. */
public class MoreTest extends SududaTestBase {
    /**
     * Demo account shared by every test here; it always logs in with the password demo1234.
     */
    static final String DEMO = "demo@sududa.test";

    /**
     * Casts whatever activity tab 3 hosts, so a change in tab order fails here with a
     * ClassCastException.
     */
    MoreActivity openMore() {
        MainActivity main = loginToMain(DEMO, "demo1234");
        main.getTabHost().setCurrentTab(3);
        return (MoreActivity) main.getCurrentActivity();
    }

    /**
     * Shadow of the application, whose started-service queue is consumed one entry per
     * getNextStartedService call.
     */
    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns null when no notification with this id has been posted. If one exists without
     * EXTRA_TEXT, String.valueOf turns the null CharSequence into the text "null", so a wait on a
     * real message keeps waiting.
     */
    static String notificationText(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void monitorSwitchStartsAndStopsTheService() {
        MoreActivity more = openMore();
        // Reads the queue until it returns null, so the next non-null entry can only come from the
        // switch.
        while (app().getNextStartedService() != null) { } // the one MainActivity starts
        Switch sw = (Switch) more.findViewById(R.id.switchBtn);
        assertFalse(sw.isChecked());
        sw.performClick();
        Intent start = app().getNextStartedService();
        assertEquals("com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE", start.getAction());
        // startCommand(0, 1) passes flags 0 and start id 1, matching a first start by the system.
        ServiceController<GetOrderResultService> sc =
                Robolectric.buildService(GetOrderResultService.class, start).create().startCommand(0, 1);
        // Robolectric's ActivityManager lists no running services by default, so the started
        // service is registered as running before the switch is turned off.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(more, GetOrderResultService.class);
        shadowOf((ActivityManager) more.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        sw.performClick(); // off: the running service is told to exit
        waitFor("service stops itself", () -> shadowOf(sc.get()).isStoppedBySelf());
        // Destroys the controller after the wait, so onDestroy runs only once the service has
        // stopped itself.
        sc.destroy();
    }

    @Test
    public void logoutStopsTheOrderMonitor() {
        MoreActivity more = openMore();
        Intent start;
        // Skips every started service until the monitor action appears. If the queue runs dry
        // first, getAction() is called on null and the test fails with a NullPointerException
        // rather than looping.
        while (!"com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE".equals((start = app().getNextStartedService()).getAction())) { }
        ServiceController<GetOrderResultService> sc =
                Robolectric.buildService(GetOrderResultService.class, start).create().startCommand(0, 1);
        more.findViewById(R.id.exit_account).performClick();
        waitFor("service stops itself", () -> shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
    }

    @Test
    public void checkForUpdateWhenCurrentSaysLatest() {
        MoreActivity more = openMore();
        // With the server left at its default version, the app's own V1.0 is reported as current.
        assertEquals("当前版本 V1.0", ((TextView) more.findViewById(R.id.update_soft)).getText().toString());
        more.findViewById(R.id.update_software).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已经是最新版本！", shadowOf(d).getMessage().toString());
    }

    @Test
    public void checkForUpdateDownloadsTheNewVersion() throws Exception {
        // Set before logging in, so the update check made from the 更多 tab sees the newer version.
        server.setVersion("2.0", "1.0");
        MoreActivity more = openMore();
        while (app().getNextStartedService() != null) { } // the one MainActivity starts
        more.findViewById(R.id.update_software).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，建议立即更新！", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work may be posted to the main looper, so it is idled before the
        // activity's started services are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reads the activity's shadow rather than the application's, because the update service is
        // started from MoreActivity.
        Intent start = shadowOf(more).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Marked as mounted before the service is created, so the download has external storage to
        // write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceController<UpdateService> sc =
                Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // Notification id 0 carries the download progress; the test waits until its text reaches
        // the finished message.
        waitFor("download done", () -> "下载完成,点击安装。".equals(notificationText(0)));
        // The file lands in app/download under external storage, named after the app_name string
        // plus .apk.
        File apk = new File(Environment.getExternalStorageDirectory(), "app/download/"
                + more.getString(R.string.app_name) + ".apk");
        // A size above 1000 bytes shows that real content was written, not just an empty file.
        assertTrue(apk.length() > 1000);
        assertTrue(server.requests().contains("/download/sududa.apk"));
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        // A second instance built with no intent stands for the system recreating the service.
        UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
        restarted.onStartCommand(null, 0, 2); // the system restarts the killed sticky service without its intent
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    /**
     * Builds a share target that differs only by package; the activity name is pkg + ".Send" so
     * each component is distinct.
     */
    private static ResolveInfo sender(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Send";
        return ri;
    }

    @Test
    public void shareOffersOnlyMessagingTargets() {
        MoreActivity more = openMore();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Only a notes package resolves ACTION_SEND at first, so the share click must start
        // nothing.
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(send, sender("com.example.notes"));
        more.findViewById(R.id.share).performClick();
        assertNull(shadowOf(more).getNextStartedActivity()); // no messaging app: nothing offered
        // addResolveInfoForIntent adds to the earlier entry rather than replacing it, so both
        // packages now resolve and the share is expected to pick the mms one.
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(send, sender("com.android.mms"));
        more.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; that intent is pinned to the
        // messaging package and carries the share text.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.android.mms", target.getPackage());
        assertEquals("充话费，用快充！www.recharge.example", target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactUsRowsCopyDialOpenAndAbout() {
        MoreActivity more = openMore();
        more.findViewById(R.id.about).performClick();
        // The contact screen is built from the intent the about row started, because Robolectric
        // does not launch it.
        ContactUsActivity c = Robolectric.buildActivity(ContactUsActivity.class, nextStarted(more)).setup().get();
        assertEquals("联系我们", ((TextView) c.findViewById(R.id.top_bar_title)).getText().toString());
        // The cast to the older android.text.ClipboardManager works because
        // android.content.ClipboardManager extends it.
        android.text.ClipboardManager clip = (android.text.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);

        c.findViewById(R.id.before_sale).performClick();
        // Each contact row opens a list dialog; in the rows checked here, item 0 copies a value to
        // the clipboard and item 1 dials.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 复制电话号码
        assertEquals("4000000000", clip.getText().toString());
        c.findViewById(R.id.support).performClick();
        assertEquals("拨打：075500000000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent call = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:075500000000", call.getDataString());

        c.findViewById(R.id.cert).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("示例商家", clip.getText().toString());
        c.findViewById(R.id.share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("示例公司", clip.getText().toString());

        // Parallel arrays: rows[i] must open ACTION_VIEW on urls[i], so both need the same length
        // and order.
        int[] rows = {R.id.web_site, R.id.weibo, R.id.movie, R.id.qing_movie};
        String[] urls = {"http://www.company.example", "http://m.weibo.cn/u/0000000000",
                "http://v.youku.com/v_show/id_VIDEO0001.html", "http://v.youku.com/v_show/id_VIDEO0002.html"};
        for (int i = 0; i < rows.length; i++) {
            c.findViewById(rows[i]).performClick();
            Intent view = shadowOf(c).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        c.findViewById(R.id.sududa_qq).performClick(); // the QQ chat stand-in opens nothing
        assertEquals("start WPA conversation failed. error:-1", ShadowToast.getTextOfLatestToast());

        c.findViewById(R.id.about_sududa).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(c)).setup().get();
        assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.top_bar_title)).getText().toString());
    }
}
