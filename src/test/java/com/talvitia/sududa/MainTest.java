/*
 * Checks the main screen after login: its four tabs with their titles and highlighted icons, the
 * background service and login counter started with it, the two-press back exit, and logging out
 * back to a filled-in login screen. It also checks the home-screen widget, whose buttons open the
 * login screen until an account is logged in. Tab screens are reached through getCurrentActivity.
 * Results from the main screen are handed to the login screen by hand, in the pause, result,
 * resume order.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talvitia.sududa.database.DataHelper;
import com.talvitia.sududa.widget.SududaWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The main tabs, leaving them, logging out and the home-screen widget. */
public class MainTest extends SududaTestBase {
    private static final String DEMO = "demo@sududa.test";

    @Test
    public void tabsShowTheirScreensTitlesAndBlueIconsAndTheServiceStarts() {
        MainActivity main = loginToMain(DEMO, "demo1234");
        assertTrue(main.getCurrentActivity() instanceof UserInfoActivity);
        assertEquals(4, main.getTabWidget().getTabCount());
        Class<?>[] screens = {UserInfoActivity.class, PayGridviewActivity.class, OrderActivity.class, MoreActivity.class};
        String[] titles = {"我的账户", "业务中心", "订单财务", "更多"};
        int[] blue = {R.drawable.account_blue, R.drawable.application_blue, R.drawable.order_blue, R.drawable.more_blue};
        // Visits tabs 1, 2, 3 and then 0, so the first tab is checked after being left and entered
        // again. For each visit, only the selected tab's label uses its blue drawable and only its
        // image is visible.
        for (int i : new int[] {1, 2, 3, 0}) {
            main.getTabHost().setCurrentTab(i);
            assertTrue(screens[i].isInstance(main.getCurrentActivity()));
            assertEquals(titles[i], text(main, R.id.top_bar_title));
            for (int t = 0; t < 4; t++) {
                View tab = main.getTabWidget().getChildAt(t);
                TextView label = tab.findViewById(R.id.tab_item_tv);
                assertEquals(titles[t], label.getText().toString());
                assertEquals(t == i, shadowOf(label.getCompoundDrawables()[1]).getCreatedFromResId() == blue[t]);
                assertEquals(t == i ? View.VISIBLE : View.INVISIBLE, tab.findViewById(R.id.tab_image).getVisibility());
            }
        }
        List<String> services = new ArrayList<>();
        // Drains every service start the application recorded; the message service's action must
        // be among them.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(s.getAction());
        }
        assertTrue(services.contains("com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE"));
        // The login counter in shared preferences is 1 after this test's single login.
        assertEquals(1, main.getSharedPreferences("sududa", Context.MODE_PRIVATE).getInt("login_count", 0));
    }

    @Test
    public void backOnceWarnsAndTwiceGoesHome() {
        MainActivity main = loginToMain(DEMO, "demo1234");
        // The first back release is consumed, shows the warning toast and starts nothing. The
        // second release starts the home screen.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出键速度达", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((Activity) main).getNextStartedActivity());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf((Activity) main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void logoutReturnsToTheFilledLoginAndTheNextStartDoesNotAutoLogin() {
        ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = lc.get();
        waitFor("server time", () -> !login.mSududaDialog.isShowing());
        login.findViewById(R.id.remember_pwd).performClick();
        typeAndLogin(login, DEMO, "demo1234");
        Intent request = nextStarted(login);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, request).setup();
        MainActivity main = mc.get();
        main.getTabHost().setCurrentTab(3);
        MoreActivity more = (MoreActivity) main.getCurrentActivity();
        more.findViewById(R.id.exit_account).performClick();
        assertTrue(more.isFinishing());
        main.finishFromChild(more); // what Activity.finish() does for a screen inside a tab
        assertTrue(main.isFinishing());
        mc.pause().stop().destroy();
        lc.pause();
        // Delivers the main screen's result to the login screen. The account and a 32-character
        // stored password must come back filled in.
        shadowOf(login).receiveResult(request, shadowOf((Activity) main).getResultCode(), shadowOf((Activity) main).getResultIntent());
        lc.resume();
        assertEquals(DEMO, text(login, R.id.login_edit_account));
        assertEquals(32, text(login, R.id.login_edit_pwd).length());
        // The database still knows the last user but has no current one, so the splash screen must
        // go to the login screen rather than log in.
        assertEquals(DEMO, new DataHelper(login).getLastLoginUser().getUsername());
        assertEquals(null, new DataHelper(login).getCurrentLoginUser());

        WellcomActivity splash = Robolectric.buildActivity(WellcomActivity.class).setup().get();
        // Runs the main looper 900 ms forward so that the splash screen's delayed start fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetButtonsOpenLoginUntilLoggedInThenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int[] buttons = {R.id.phone_view, R.id.qq_view, R.id.game_view, R.id.more_view};
        // Before any login, each widget button starts the login screen.
        View out = widgets.getViewFor(widgets.createWidget(SududaWidget.class, R.layout.sududa_widget));
        for (int b : buttons) {
            out.findViewById(b).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        loginToMain(DEMO, "demo1234");
        View in = widgets.getViewFor(widgets.createWidget(SududaWidget.class, R.layout.sududa_widget));
        // After login, the buttons open their own screens. The last one opens the main screen with
        // the more extra, which must select tab 3.
        Class<?>[] screens = {PhoneActivity.class, QQorGamesWidgetActivity.class, QQorGamesActivity.class, MainActivity.class};
        Intent more = null;
        for (int i = 0; i < 4; i++) {
            in.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            more = opened;
        }
        assertTrue(more.getBooleanExtra("more", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, more).setup().get();
        assertEquals(3, main.getTabHost().getCurrentTab());
    }
}
