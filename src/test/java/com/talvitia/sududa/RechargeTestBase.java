/*
 * Gives the business-centre tests their shared steps. A contacts provider is registered before
 * each test, and helpers log in, open the grid tab and wait for its data. Others find cells by
 * icon, build the screen a started Intent names, tap the home-screen widget and drive wheel
 * dialogs. Dialog and toast checks read Robolectric's record of the latest one shown, so each
 * check sees only what the screens showed last.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.talvitia.sududa.bean.ItemCount;
import com.talvitia.sududa.bean.SududaApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Business-centre tests: the phone's contacts, the grid tab and the screens its cells open. */
public abstract class RechargeTestBase extends SududaTestBase {

    /** The phone's address book (ContactsContract phone rows), as a device would have it. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is a name and a number, kept with spaces, dashes and a country code as a device
         * might store them.
         */
        static final String[][] ROWS = {{"张三", "+86 138-0013-8000"}, {"李四", "186 2000 0000"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, but each row always supplies name then
            // number, so the projection must list exactly two columns in that order.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] r : ROWS) {
                // Only the first selection argument is used; stripping % turns a LIKE pattern into
                // a substring match on name or number, and null arguments return every row.
                String like = args == null ? null : args[0].replace("%", "");
                if (like == null || r[0].contains(like) || r[1].contains(like)) c.addRow(new Object[] {r[0], r[1]});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void registerContacts() {
        // Registered under the contacts authority before each test, so the screens' contact
        // queries reach this provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    protected static SududaApplication app() {
        return (SududaApplication) RuntimeEnvironment.getApplication();
    }

    /** Logs in, switches to the 业务中心 tab and waits until its product data is in place. */
    protected PayGridviewActivity openGrid(String account, String pwd) {
        MainActivity main = loginToMain(account, pwd);
        // Tab 1 is the grid tab; RealTabHost lets getCurrentActivity return its built activity.
        main.getTabHost().setCurrentTab(1);
        PayGridviewActivity grid = (PayGridviewActivity) main.getCurrentActivity();
        // Ready once the game-area data is cached in the application and no dialog, such as a
        // progress dialog, is still showing.
        waitFor("product data", () -> app().getGameAreaJson() != null && !showing());
        return grid;
    }

    /**
     * Looks only at the most recent dialog; earlier ones are ignored.
     */
    protected static boolean showing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** Taps the grid cell with this icon and returns the Intent it started. */
    protected static Intent tapCell(PayGridviewActivity grid, int icon) {
        // Searches both grids. A cell is found by its ItemCount count matching the icon's drawable
        // id, and an AssertionError is thrown if no cell matches.
        for (int g : new int[] {R.id.gridview, R.id.gridview_sec}) {
            GridView view = grid.findViewById(g);
            for (int i = 0; i < view.getAdapter().getCount(); i++) {
                if (((ItemCount) view.getAdapter().getItem(i)).getCount() == icon) {
                    view.performItemClick(view.getChildAt(i), i, i);
                    // Reading the next started activity takes it from Robolectric's queue, so a
                    // second read returns a later one.
                    return shadowOf(grid).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no cell with icon " + icon);
    }

    /** Builds the screen a started Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The cast is unchecked, so the caller's type must match the named class or assignment
            // fails.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs the screen through create, start, postCreate, resume and visible, as a
            // system launch would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T openCell(PayGridviewActivity grid, int icon) {
        return open(tapCell(grid, icon));
    }

    /** Puts the home-screen widget up and taps one of its buttons; returns the Intent its PendingIntent starts. */
    protected static Intent tapWidget(int button) {
        android.app.Application a = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAppWidgetManager widgets =
                shadowOf(android.appwidget.AppWidgetManager.getInstance(a));
        // Every call creates a new widget instance with fresh views.
        int id = widgets.createWidget(com.talvitia.sududa.widget.SududaWidget.class, R.layout.sududa_widget);
        widgets.getViewFor(id).findViewById(button).performClick();
        // The widget's PendingIntent start is recorded on the application's shadow, not on any
        // screen.
        return shadowOf(a).getNextStartedActivity();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Picks a wheel entry in the dialog the screen just showed and presses its done button. */
    protected static void pick(int wheel, int item, int done) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once if no picker dialog is open.
        org.junit.Assert.assertTrue(d.isShowing());
        ((com.talvitia.sududa.wheel.WheelView) d.findViewById(wheel)).setCurrentItem(item);
        d.findViewById(done).performClick();
    }

    /** Waits for the alert dialog (not a progress dialog) whose title or message contains this text. */
    protected static android.app.AlertDialog waitAlert(String text) {
        // The lambda cannot assign a local variable, so the one-element array carries the dialog
        // out.
        android.app.AlertDialog[] found = new android.app.AlertDialog[1];
        waitFor("dialog " + text, () -> {
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            if (d == null || !d.isShowing()) return false;
            org.robolectric.shadows.ShadowAlertDialog s = shadowOf(d);
            found[0] = d;
            // String.valueOf turns a null title or message into "null", so contains never throws.
            return String.valueOf(s.getTitle()).contains(text) || String.valueOf(s.getMessage()).contains(text);
        });
        return found[0];
    }

    /** Brings a screen back to the front (its onResume runs), as returning to it does. */
    protected static void resume(Activity screen) {
        // Calls only onResume; no onStart or onRestart runs first.
        new android.app.Instrumentation().callActivityOnResume(screen);
    }

    protected static void waitToast(String text) {
        // Compares against the latest toast only, so a later toast hides the one awaited.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void assertToast(String text) {
        // Checks at once without waiting, so it suits toasts raised synchronously by the preceding
        // click.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
