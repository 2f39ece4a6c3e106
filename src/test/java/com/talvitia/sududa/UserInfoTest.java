/*
 * Checks the account tab reached through a full login. It covers the fields filled from the login
 * reply, a pull-down reload counted in the backend's request log, and which screens the links
 * start with which request codes. It also checks how the tab changes for an account with no phone
 * or an incomplete profile, and how the login log pages. The opens helper checks each link against
 * Robolectric's for-result queue, so every link test also fixes its request code.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.net.LoginUtil;
import com.talvitia.sududa.net.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The account tab (UserInfoActivity) and the screens it opens: login log, FAQ and the profile links. */
public class UserInfoTest extends SududaTestBase {
    private static final String DEMO = "demo@sududa.test";

    private UserInfoActivity accountTab(String account, String password) {
        // MainActivity hosts the tabs; after login the current one is the account tab.
        return (UserInfoActivity) loginToMain(account, password).getCurrentActivity();
    }

    /**
     * Counts exact path matches in the request log.
     */
    private static long count(java.util.List<String> paths, String path) {
        return paths.stream().filter(path::equals).count();
    }

    /** Asserts the click opened the screen for a result with the given request code (-1: a plain start). */
    private static Intent opens(UserInfoActivity ui, int view, Class<?> screen, int requestCode) {
        ui.findViewById(view).performClick();
        // A plain startActivity is recorded here too, with request code -1.
        ShadowActivity.IntentForResult next = shadowOf(ui).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        shadowOf(ui).getNextStartedActivity(); // the same start, kept in Robolectric's other list
        return next.intent;
    }

    @Test
    public void overviewShowsTheAccountAndPullDownReloadsIt() {
        UserInfoActivity ui = accountTab(DEMO, "demo1234");
        assertEquals("￥1000.00", text(ui, R.id.user_balance));
        assertEquals(DEMO, text(ui, R.id.user_account));
        assertEquals("张三", text(ui, R.id.user_name));
        assertEquals("13800138000", text(ui, R.id.tel_num));
        assertEquals("豪华版", text(ui, R.id.user_version_icon));
        assertEquals(View.VISIBLE, ui.findViewById(R.id.goto_lvlup).getVisibility());
        assertFalse(text(ui, R.id.user_last_address).isEmpty());
        assertFalse(text(ui, R.id.user_last_time).isEmpty());

        SududaApplication app = (SududaApplication) ui.getApplication();
        // The balance is zeroed locally, so the reload shows as its return to 1000.00.
        app.setBalance("0.00");
        long before = count(server.requests(), "/es/login_userinfo");
        ui.refreshView.setRefreshing(false); // pulled down
        waitFor("reload", () -> app.getBalance().equals("1000.00"));
        // Exactly one more user-info request is made, so the pull-down reloads once.
        assertEquals(before + 1, count(server.requests(), "/es/login_userinfo"));
    }

    @Test
    public void linksOpenUnbindLevelUpFaqAndLog() {
        UserInfoActivity ui = accountTab(DEMO, "demo1234");
        opens(ui, R.id.tel_num, UnBindPhoneActivity.class, 2);
        opens(ui, R.id.goto_lvlup, LvlUpActivity.class, 1);
        opens(ui, R.id.check_log, UserLogActivity.class, -1);
        Intent faq = opens(ui, R.id.btn_right, FAQActivity.class, -1);
        FAQActivity screen = Robolectric.buildActivity(FAQActivity.class, faq).setup().get();
        assertEquals(screen.getString(R.string.faq_title), text(screen, R.id.top_bar_title));
        assertEquals("移动", text(screen, R.id.moblie_title));
        assertTrue(text(screen, R.id.moblie_message).contains("到账"));
    }

    @Test
    public void phoneLinkBindsWhenNoPhoneAndIncompleteProfileLinksToCompleteIt() {
        // This account has no phone bound, so the phone field offers binding and the level-up link
        // is hidden.
        MainActivity main = agentToMain();
        UserInfoActivity ui = (UserInfoActivity) main.getCurrentActivity();
        assertEquals(ui.getString(R.string.binding_phone), text(ui, R.id.tel_num));
        assertEquals(View.GONE, ui.findViewById(R.id.goto_lvlup).getVisibility());
        // Binding uses request code 0, unlike unbinding, which uses 2.
        opens(ui, R.id.tel_num, BindingPhoneActivity.class, 0);

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.email_edit)).setText("new@sududa.test");
        ((EditText) reg.findViewById(R.id.pwd_edit)).setText("newpass1");
        ((EditText) reg.findViewById(R.id.re_pwd_edit)).setText("newpass1");
        reg.findViewById(R.id.register).performClick();
        // The register screen finishes once the new account has been created.
        waitFor("register", reg::isFinishing);
        UserInfoActivity fresh = accountTab("new@sududa.test", "newpass1");
        // With no profile yet, the name field prompts the user to complete the profile.
        assertEquals(fresh.getString(R.string.complete_info), text(fresh, R.id.user_name));
        opens(fresh, R.id.user_name, CompleteMaterials.class, 1);
        // The phone link is blocked by a toast, and no screen starts.
        fresh.findViewById(R.id.tel_num).performClick();
        assertEquals("请先完善资料。", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(fresh).getNextStartedActivity());
    }

    @Test
    public void loginLogListsPagesOfTwentyFiveAndSaysWhenThereIsNoMore() throws Exception {
        UserInfoActivity ui = accountTab(DEMO, "demo1234");
        LoginUtil util = new LoginUtil(ui, (SududaApplication) ui.getApplication(), null);
        // These 25 logins plus the one in accountTab make 26 log entries, so with a page size of
        // 25, page 1 holds 25 and page 2 holds 1.
        for (int i = 0; i < 25; i++) util.login(DEMO, Md5Util.loginPasswordHash("demo1234")); // 26 logins in all
        UserLogActivity log = Robolectric.buildActivity(UserLogActivity.class, opens(ui, R.id.check_log, UserLogActivity.class, -1))
                .setup().get();
        assertEquals("登录日志", text(log, R.id.top_bar_title));
        waitFor("first page", () -> log.mListAdapter.getCount() == 25);
        ListView list = (ListView) log.mPullRefreshListView.getRefreshableView();
        // Selecting the last row puts the list at its end, where a pull triggers the next page.
        list.setSelection(list.getCount() - 1); // scrolled to the end
        shadowOf(Looper.getMainLooper()).idle();
        log.mPullRefreshListView.setRefreshing(true); // and pulled up
        waitFor("second page", () -> log.mListAdapter.getCount() == 26);
        log.mPullRefreshListView.setRefreshing(true); // page 3: the reply has no list
        waitFor("no more", () -> log.getString(R.string.userlog_have_no_log).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(26, log.mListAdapter.getCount());
        // The page index stays at 3 after the empty reply.
        assertEquals(3, log.mPage);
        log.mPullRefreshListView.setRefreshing(false); // pulled down: page 1 again
        // A pull-down sets mPage back to 1 and reloads only the first 25 entries.
        waitFor("first page again", () -> log.mPage == 1 && log.mListAdapter.getCount() == 25);
    }
}
