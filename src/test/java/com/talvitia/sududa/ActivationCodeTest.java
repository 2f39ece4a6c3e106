/*
 * Robolectric tests that drive the activation-code screens through their real buttons and dialogs,
 * then check both the screen text and the balances, codes and levels held by the base class's
 * server object. The helpers chain screens the way the app does: openBuy taps grid cell 6,
 * openQuery follows the buy screen's query icon, results follows the next Intent the query screen
 * started, and row lays out the list to reach one child. Server replies arrive asynchronously, so
 * every result that depends on the server is awaited with waitFor before it is asserted, while
 * input refused on the device is checked at once.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying, querying, copying and redeeming activation codes (grid 采购激活码 and the screens it leads to). */
public class ActivationCodeTest extends AgentTestBase {

    private BuyActivationCodeActivity openBuy() {
        return openBuy("demo@sududa.test", "demo1234");
    }

    private BuyActivationCodeActivity openBuy(String account, String pwd) {
        return openBuy(openBusiness(account, pwd));
    }

    private static BuyActivationCodeActivity openBuy(PayGridviewActivity grid) {
        // gridItem returns the Intent that the grid started, and setup runs the activity through
        // create, start and resume, so its views exist before the test touches them.
        return Robolectric.buildActivity(BuyActivationCodeActivity.class, gridItem(grid, R.id.gridview, 6)).setup().get();
    }

    private static void buy(BuyActivationCodeActivity buy, String count, String pwd) {
        ((EditText) buy.findViewById(R.id.count)).setText(count);
        ((EditText) buy.findViewById(R.id.pay_passwd)).setText(pwd);
        // Only this click runs validation, so both fields must be filled before it.
        buy.findViewById(R.id.buy_code).performClick();
    }

    @Test
    public void buyCodesShowsTheOrderAndDebitsTheBalance() {
        BuyActivationCodeActivity buy = openBuy();
        buy.findViewById(R.id.select_code_version).performClick();
        Dialog versions = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, versions.findViewById(R.id.select_qijian_version).getVisibility()); // flagship offered
        assertEquals("专业版激活码 150元", text(versions, R.id.select_professional_version));
        versions.findViewById(R.id.select_professional_version).performClick();
        ((EditText) buy.findViewById(R.id.count)).setText("2");
        assertEquals("=300 元", text(buy, R.id.pay_sum));
        // buy() sets the count again before clicking, so the value typed above is kept.
        buy(buy, "2", "66666666");
        waitFor("order dialog", () -> buy.orderDialog != null && buy.orderDialog.isShowing());
        assertEquals("300 元", text(buy.orderDialog, R.id.deal_sum));
        assertEquals("成功", text(buy.orderDialog, R.id.order_status));
        // 1000.00 − 300 = 700.00, and the app's cached balance must match the server's.
        assertEquals("700.00", server.balance("demo@sududa.test"));
        assertEquals("700.00", buy.mApplication.getBalance());
        assertEquals(2, server.activationCodes("demo@sududa.test").size());
        // A professional code carries power 15, which is the level the redeem test expects its
        // account to reach.
        assertEquals("15", server.activationCodes("demo@sududa.test").get(0).get("power"));
        // A successful order empties the payment password field.
        assertEquals("", ((EditText) buy.findViewById(R.id.pay_passwd)).getText().toString());
    }

    @Test
    public void buyRefusesEmptyOrZeroCountShortOrWrongPassword() {
        BuyActivationCodeActivity buy = openBuy();
        // An empty count and a six-character password are refused on the device, so their toasts
        // are read immediately.
        buy(buy, "", "66666666");
        assertEquals(buy.getString(R.string.pls_input_buy_count), ShadowToast.getTextOfLatestToast());
        buy(buy, "1", "666666");
        assertEquals(buy.getString(R.string.pls_input_paypassword), ShadowToast.getTextOfLatestToast());
        // A count of "0" and a wrong password do reach the server, so their refusals are awaited.
        buy(buy, "0", "66666666");
        waitFor("refusal", () -> "采购失败：数量错误".equals(ShadowToast.getTextOfLatestToast()));
        buy(buy, "1", "12345678");
        waitFor("wrong password", () -> "采购失败：交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the four refusals the balance is still 1000.00 and no code has been stored.
        assertEquals("1000.00", server.balance("demo@sududa.test"));
        assertTrue(server.activationCodes("demo@sududa.test").isEmpty());
    }

    /** Buys `count` codes of the version behind `versionButton` and waits for the order dialog. */
    private static void buyVersion(BuyActivationCodeActivity buy, int versionButton, String count, String pwd) {
        buy.findViewById(R.id.select_code_version).performClick();
        ShadowDialog.getLatestDialog().findViewById(versionButton).performClick();
        buy(buy, count, pwd);
        waitFor("order dialog", () -> buy.orderDialog != null && buy.orderDialog.isShowing());
        // Confirming closes the order dialog, so later dialog lookups are not served this one.
        buy.orderDialog.findViewById(R.id.confirm).performClick();
    }

    /** From the buy screen's query icon: the query screen, filters set by its dialogs, then 查询. */
    private static ActivationCodeActivity openQuery(BuyActivationCodeActivity buy) {
        buy.findViewById(R.id.query_code).performClick();
        // nextStarted reads the Intent that the buy screen started on the query tap.
        return Robolectric.buildActivity(ActivationCodeActivity.class, nextStarted(buy)).setup().get();
    }

    private static void query(ActivationCodeActivity q, int usedButton, int versionButton, String pwd) {
        q.findViewById(R.id.select_code).performClick();
        // Each filter dialog is the latest dialog only right after its button is clicked, so every
        // open must be followed directly by its pick.
        ShadowDialog.getLatestDialog().findViewById(usedButton).performClick();
        q.findViewById(R.id.select_version).performClick();
        ShadowDialog.getLatestDialog().findViewById(versionButton).performClick();
        ((EditText) q.findViewById(R.id.pay_passwd)).setText(pwd);
        q.findViewById(R.id.query).performClick();
    }

    private static ActivationCodeResultActivity results(ActivationCodeActivity q) {
        return Robolectric.buildActivity(ActivationCodeResultActivity.class, nextStarted(q)).setup().get();
    }

    private static ListView list(ActivationCodeResultActivity r) {
        // listView is a pull-to-refresh wrapper, and getRefreshableView gives the ListView inside
        // it that holds the adapter.
        return (ListView) r.listView.getRefreshableView();
    }

    /** The row the list shows for position `pos` (laid out by the real ListView). */
    private static View row(ActivationCodeResultActivity r, int pos) {
        ListView l = list(r);
        // populateItems lays out the children. getChildAt counts only visible children, headers
        // included, so pos is shifted by the first visible position and then by the header count.
        shadowOf(l).populateItems();
        return l.getChildAt(pos - l.getFirstVisiblePosition() + l.getHeaderViewsCount());
    }

    @Test
    public void queryListsCodesAndLoadsMorePages() throws Exception {
        // The agent account is used so that enough codes can be bought to fill more than one page.
        BuyActivationCodeActivity buy = openBuy(openBusinessAsAgent());
        buyVersion(buy, R.id.select_normal_version, "25", "88888888");
        assertEquals("4125.00", server.balance("agent@sududa.test")); // level 17 pays 70%: 25 x 35
        ActivationCodeResultActivity r = results(queryWith(openQuery(buy), "88888888"));
        // The first page shows 20 of the 25 codes.
        assertEquals(20, list(r).getAdapter().getCount());
        list(r).setSelection(19); // scrolled to the end
        loadInBackground(() -> r.listView.setRefreshing(true)); // and pulled up: page 2 goes below page 1
        // The check runs straight after loading and before any layout pass, which would otherwise
        // throw if the list had not been told of the new rows.
        assertListToldOfRows(list(r));
        // Page 2 adds the remaining 5 rows below page 1: 20 + 5 = 25.
        waitFor("page 2", () -> list(r).getAdapter().getCount() == 25);
        assertEquals(2, r.currentPage);
        list(r).setSelection(0); // back at the top
        loadInBackground(() -> r.listView.setRefreshing(false)); // and pulled down: page 1 again
        assertListToldOfRows(list(r));
        // Pulling down replaces the rows with page 1 alone, so the count falls back to 20 and
        // currentPage to 1.
        waitFor("refresh", () -> list(r).getAdapter().getCount() == 20);
        assertEquals(1, r.currentPage);
        ActivationCodeActivity q = openQuery(buy); // search key: part of one code
        String code = server.activationCodes("agent@sududa.test").get(7).get("code");
        ((EditText) q.findViewById(R.id.account)).setText(code.substring(4, 20));
        ActivationCodeResultActivity found = results(queryWith(q, "88888888"));
        assertEquals(1, list(found).getAdapter().getCount());
        assertEquals(code, ((TextView) row(found, 0).findViewById(R.id.activation_code)).getText().toString());
    }

    private static ActivationCodeActivity queryWith(ActivationCodeActivity q, String pwd) {
        // The query filters for unused codes of every version.
        query(q, R.id.select_unused, R.id.select_all, pwd);
        return q;
    }

    @Test
    public void queryRefusesShortOrWrongPasswordAndReportsNoCodes() {
        ActivationCodeActivity q = openQuery(openBuy());
        // A four-character password is refused on the device; the eight-character wrong one is
        // refused by the server, hence the waitFor.
        query(q, R.id.select_unused, R.id.select_all, "6666");
        assertEquals(q.getString(R.string.pls_input_paypassword), ShadowToast.getTextOfLatestToast());
        query(q, R.id.select_unused, R.id.select_all, "12345678");
        waitFor("wrong password", () -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // demo has bought nothing in this test, so the used regal filter finds no codes: the
        // results screen still opens, but it shows a toast and an empty list.
        query(q, R.id.select_used, R.id.select_regal_version, "66666666");
        ActivationCodeResultActivity r = results(q);
        assertEquals("暂无激活码。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(r).getAdapter().getCount());
    }

    @Test
    public void copyOrUseACodeFromTheListRedeemsIt() {
        BuyActivationCodeActivity buy = openBuy();
        buyVersion(buy, R.id.select_professional_version, "1", "66666666");
        String code = server.activationCodes("demo@sududa.test").get(0).get("code");
        ActivationCodeResultActivity r = results(queryWith(openQuery(buy), "66666666"));
        // Each row click builds a fresh choice dialog, so the row is clicked again before the
        // second choice.
        row(r, 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 复制
        ClipboardManager cm = (ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        row(r, 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 刮用
        Intent use = nextStarted(r);
        // The redeem screen receives the code under the extra "account_or_code".
        assertEquals(code, use.getStringExtra("account_or_code"));
        UseActivationCodeActivity u = Robolectric.buildActivity(UseActivationCodeActivity.class, use).setup().get();
        // The redeem screen shows the version that belongs to the code, here the professional one
        // bought above.
        assertEquals("专业版", text(u, R.id.activation_version));
        ((EditText) u.findViewById(R.id.account)).setText("basic@sududa.test");
        u.findViewById(R.id.activate).performClick();
        waitFor("result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(done).getMessage().toString().startsWith("激活成功"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the finish posted by the dialog's button runs before
        // isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(u.isFinishing());
        assertEquals("15", server.level("basic@sududa.test"));
        assertEquals("1", server.activationCodes("demo@sududa.test").get(0).get("used"));
    }

    @Test
    public void redeemRefusesMalformedInputAndAUsedCode() {
        BuyActivationCodeActivity buy = openBuy();
        buyVersion(buy, R.id.select_professional_version, "1", "66666666");
        String code = server.activationCodes("demo@sududa.test").get(0).get("code");
        // btn_right on the buy screen opens the redeem screen with no code filled in.
        buy.findViewById(R.id.btn_right).performClick();
        UseActivationCodeActivity u = Robolectric.buildActivity(UseActivationCodeActivity.class, nextStarted(buy)).setup().get();
        EditText codeEdit = (EditText) u.findViewById(R.id.activation_code);
        EditText account = (EditText) u.findViewById(R.id.account);
        // Twenty-nine characters of the code are refused on the device, as is an account written
        // without its domain; neither reaches the server.
        codeEdit.setText(code.substring(0, 29));
        account.setText("basic@sududa.test");
        u.findViewById(R.id.activate).performClick();
        assertEquals(u.getString(R.string.pls_input_crect_activation_code), ShadowToast.getTextOfLatestToast());
        codeEdit.setText(code);
        account.setText("basic");
        u.findViewById(R.id.activate).performClick();
        assertEquals(u.getString(R.string.pls_input_right_sududa_account), ShadowToast.getTextOfLatestToast());
        account.setText("basic@sududa.test");
        u.findViewById(R.id.activate).performClick();
        // The server marking the code as used is awaited before the result dialog, which is then
        // dismissed so that the next toast can be read.
        waitFor("redeemed", () -> "1".equals(server.activationCodes("demo@sududa.test").get(0).get("used")));
        waitFor("result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Sending the same code again reaches the server, which refuses it as already used.
        u.findViewById(R.id.activate).performClick();
        waitFor("used code", () -> "激活失败：该激活码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // the list of used codes refuses to open it again
        ActivationCodeActivity q = openQuery(buy);
        query(q, R.id.select_used, R.id.select_all, "66666666");
        ActivationCodeResultActivity r = results(q);
        row(r, 0).performClick();
        // In the list of used codes, the redeem choice is refused on the device: it shows a toast
        // and starts no activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("激活码已刮用！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(r).getNextStartedActivity());
    }
}
