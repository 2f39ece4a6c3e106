/*
 * Robolectric tests for the agent tools: software sales and their paged log, upgrading one's own
 * level, the API IP whitelist, and the phone, IP and area-code look-up. Each screen is opened from
 * the business-centre grid or the user-info screen through the base class helpers, driven by its
 * real fields and buttons, and then checked against both its text and the server object's stored
 * balances and levels. Input that is refused on the device is asserted at once, while server
 * replies are awaited through waitFor or the local toast helper.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Software sales and the sales log, own upgrade, the API IP whitelist and the phone / IP / area-code look-up. */
public class AgentToolsTest extends AgentTestBase {

    private SoftSalesActivity openSales() {
        PayGridviewActivity grid = openBusiness("demo@sududa.test", "demo1234");
        // Grid cell 7 opens the software sales screen.
        return Robolectric.buildActivity(SoftSalesActivity.class, gridItem(grid, R.id.gridview, 7)).setup().get();
    }

    private static void sell(SoftSalesActivity s, String to, String pwd) {
        ((EditText) s.findViewById(R.id.to_account)).setText(to);
        ((EditText) s.findViewById(R.id.pay_pwd)).setText(pwd);
        s.findViewById(R.id.sale_now).performClick();
    }

    private static void toast(String what, String text) {
        // Server replies arrive on the main looper later, so a toast has to be awaited rather than
        // read at once.
        waitFor(what, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sellSoftwareShowsCommissionAndTheSalesLogListsIt() throws Exception {
        SoftSalesActivity s = openSales();
        s.findViewById(R.id.select_version).performClick();
        s.versionWheel.setCurrentItem(1); // the wheel turned to 专业版
        // pick_done copies the wheel's choice into the version button and shows the matching
        // commission.
        s.orderDialog.findViewById(R.id.pick_done).performClick();
        assertEquals("专业版 300元", text(s, R.id.select_version));
        // The professional version sells for 300 and the seller's commission is 150.
        assertEquals("销售提成 150元", text(s, R.id.push_money));
        sell(s, "basic@sududa.test", "66666666");
        waitFor("sale dialog", () -> s.saleDialog != null && s.saleDialog.isShowing());
        assertEquals("150元", text(s.saleDialog, R.id.deal_sum));
        assertEquals("开通成功", text(s.saleDialog, R.id.order_status));
        // 1000.00 − 150 = 850.00, so the seller is debited the price less the commission.
        assertEquals("850.00", server.balance("demo@sududa.test"));
        // The buyer's level becomes 15, the professional level.
        assertEquals("15", server.level("basic@sududa.test"));
        s.saleDialog.findViewById(R.id.confirm).performClick();

        s.findViewById(R.id.btn_right).performClick();
        ActivityController<SaleRecordListActivity> opening = Robolectric.buildActivity(SaleRecordListActivity.class, nextStarted(s));
        loadInBackground(opening::setup); // the first page loads as the screen opens
        SaleRecordListActivity log = opening.get();
        ListView list = (ListView) log.refreshList.getRefreshableView();
        // The check runs before any layout pass, right after the first page has loaded.
        assertListToldOfRows(list);
        waitFor("the sale listed", () -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        // The first data row follows the list's header views.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("basic@sududa.test", ((android.widget.TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals("专业版", ((android.widget.TextView) row.findViewById(R.id.power)).getText().toString());
        log.refreshList.setRefreshing(true); // reached the end: asks for page 2, keeps page 1
        View footer = log.refreshList.getChildAt(log.refreshList.getChildCount() - 1); // 正在加载...
        // The footer is hidden once loading has finished, and that marks the load as done.
        waitFor("page 2 loaded", () -> footer.getVisibility() == View.GONE);
        assertEquals(2, log.page);
        // Page 2 adds nothing, so the single sale stays listed and the page number stays at 2.
        assertEquals(1, list.getAdapter().getCount());
        loadInBackground(() -> log.refreshList.setRefreshing(false)); // pulled down: page 1 again
        // The list's first child is the refresh header, and it is hidden once page 1 is back.
        waitFor("page 1 loaded", () -> log.refreshList.getChildAt(0).getVisibility() == View.GONE); // 正在刷新...
        assertEquals(1, log.page);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void sellRefusesMissingFieldsShortPasswordAndUnknownAccount() {
        SoftSalesActivity s = openSales();
        sell(s, "", "66666666");
        assertEquals(s.getString(R.string.pls_input_sale_account), ShadowToast.getTextOfLatestToast());
        sell(s, "basic@sududa.test", "");
        assertEquals(s.getString(R.string.pls_input_payment), ShadowToast.getTextOfLatestToast());
        sell(s, "basic@sududa.test", "666666");
        assertEquals(s.getString(R.string.pls_input_paypassword), ShadowToast.getTextOfLatestToast());
        sell(s, "nobody@sududa.test", "66666666");
        toast("unknown account", "要开通的账号不存在");
        assertEquals("1000.00", server.balance("demo@sududa.test"));
    }

    private LvlUpActivity openLvlUp(String account, String pwd) {
        MainActivity main = loginToMain(account, pwd);
        UserInfoActivity info = (UserInfoActivity) main.getCurrentActivity();
        // The upgrade button appears only once the user info has arrived from the server.
        waitFor("user info", () -> info.findViewById(R.id.goto_lvlup).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.goto_lvlup).performClick();
        return Robolectric.buildActivity(LvlUpActivity.class, nextStarted(info)).setup().get();
    }

    @Test
    public void upgradeRaisesTheAccountLevel() {
        LvlUpActivity up = openLvlUp("demo@sududa.test", "demo1234");
        // demo is offered the flagship version at 300, and upgrading leaves it at level 17 with
        // 1000 − 300 = 700.00.
        assertEquals("旗舰版", text(up, R.id.select_version));
        assertEquals("升级费用：300元", text(up, R.id.pay_sum));
        ((EditText) up.findViewById(R.id.pay_pwd)).setText("66666666");
        up.findViewById(R.id.submit).performClick();
        waitFor("upgrade dialog", () -> up.confirmDialog != null && up.confirmDialog.isShowing());
        assertEquals("300元", text(up.confirmDialog, R.id.deal_sum));
        assertEquals("17", server.level("demo@sududa.test"));
        assertEquals("17", up.mApplication.getUserLevel());
        assertEquals("700.00", server.balance("demo@sududa.test"));
    }

    @Test
    public void upgradeScreenTakesTheFlagshipPickWhenNoFeeIsListedForIt() {
        server.dropLevel("17"); // the user info then carries no p17 fee
        LvlUpActivity up = openLvlUp("basic@sududa.test", "basic1234");
        up.findViewById(R.id.select_version).performClick();
        // Index 2 on the wheel is the flagship version.
        up.versionWheel.setCurrentItem(2); // the wheel turned to 旗舰版
        up.versionDialog.findViewById(R.id.pick_done).performClick();
        assertEquals("旗舰版", text(up, R.id.select_version));
    }

    @Test
    public void upgradeRefusesShortOrWrongPasswordAndLowBalance() {
        LvlUpActivity up = openLvlUp("basic@sududa.test", "basic1234");
        assertEquals("专业版", text(up, R.id.select_version));
        // basic is offered the professional version, at a fee of 200.
        assertEquals("升级费用：200元", text(up, R.id.pay_sum));
        EditText pwd = (EditText) up.findViewById(R.id.pay_pwd);
        // Seven digits are refused on the device before any request is made.
        pwd.setText("1234567");
        up.findViewById(R.id.submit).performClick();
        assertEquals(up.getString(R.string.pls_input_paypassword), ShadowToast.getTextOfLatestToast());
        pwd.setText("87654321");
        up.findViewById(R.id.submit).performClick();
        toast("wrong password", "交易密码错误");
        // A password the server rejects is cleared from the field.
        assertEquals("", pwd.getText().toString());
        pwd.setText("12345678");
        up.findViewById(R.id.submit).performClick();
        // A balance of 5.00 is below the 200 fee, so the level stays at 13.
        toast("low balance", "余额不足，当前余额5.00元");
        assertEquals("13", server.level("basic@sududa.test"));
    }

    private APIActivity openApi() {
        PayGridviewActivity grid = openBusiness("demo@sududa.test", "demo1234");
        // Grid cell 3 opens the API whitelist screen.
        return Robolectric.buildActivity(APIActivity.class, gridItem(grid, R.id.gridview, 3)).setup().get();
    }

    private static void bind(APIActivity api, String ips, String pwd) {
        ((EditText) api.findViewById(R.id.ip_num)).setText(ips);
        ((EditText) api.findViewById(R.id.pay_passwd)).setText(pwd);
        api.findViewById(R.id.binding_ip).performClick();
    }

    @Test
    public void apiWhitelistIsReadAndEdited() {
        APIActivity api = openApi();
        // On opening, the screen reads the stored list into ip_num.
        waitFor("ip list read", () -> "127.0.0.1".equals(text(api, R.id.ip_num)));
        bind(api, "127.0.0.1;10.0.0.2", "66666666");
        toast("saved", "修改成功");
        // A freshly built screen reads the list again, which shows that the change was stored on
        // the server.
        APIActivity again = Robolectric.buildActivity(APIActivity.class, new android.content.Intent(api, APIActivity.class)).setup().get();
        waitFor("new list read", () -> "127.0.0.1;10.0.0.2".equals(text(again, R.id.ip_num)));
    }

    @Test
    public void apiWhitelistRefusesMalformedIpsAndBadPassword() {
        APIActivity api = openApi();
        waitFor("ip list read", () -> "127.0.0.1".equals(text(api, R.id.ip_num)));
        String noIp = api.getString(R.string.pls_input_ip);
        bind(api, "", "66666666");
        assertEquals(noIp, ShadowToast.getTextOfLatestToast());
        // The toasts are reset so that an identical earlier toast cannot satisfy the next
        // assertion.
        ShadowToast.reset();
        // A three-part address is refused, and so is an octet above 255 in the next case.
        bind(api, "127.0.0.1;10.0.2", "66666666");
        assertEquals(noIp, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        bind(api, "300.1.1.1", "66666666");
        assertEquals(noIp, ShadowToast.getTextOfLatestToast());
        // With a valid IP, a four-character password is the next thing refused.
        bind(api, "10.0.0.2", "6666");
        assertEquals(api.getString(R.string.pls_input_paypassword), ShadowToast.getTextOfLatestToast());
        bind(api, "10.0.0.2", "12345678");
        toast("wrong password", "交易密码错误");
    }

    @Test
    public void apiScreenTellsAgentsTheSeparatorTheWhitelistReads() throws Exception {
        PayGridviewActivity grid = openBusinessAsAgent();
        APIActivity api = Robolectric.buildActivity(APIActivity.class, gridItem(grid, R.id.gridview, 3)).setup().get();
        assertTrue(text(api, R.id.tips).contains(";")); // as FormValidator.checkIpList splits the list
    }

    private IpReadActivity openLookup() {
        PayGridviewActivity grid = openBusiness("demo@sududa.test", "demo1234");
        // Grid cell 9 opens the phone, IP and area-code look-up.
        return Robolectric.buildActivity(IpReadActivity.class, gridItem(grid, R.id.gridview, 9)).setup().get();
    }

    private static void lookup(IpReadActivity r, String what) {
        ((EditText) r.findViewById(R.id.query_num)).setText(what);
        r.findViewById(R.id.query).performClick();
    }

    @Test
    public void lookupShowsPhoneIpAndAreaCode() {
        IpReadActivity r = openLookup();
        // An eleven-digit mobile number fills the carrier, city and area code, and shows
        // messageView.
        lookup(r, "13800138000");
        waitFor("phone", () -> "运营商：中国移动".equals(text(r, R.id.carrier)));
        assertEquals("城市：北京", text(r, R.id.city));
        assertEquals("区号：010", text(r, R.id.area_code));
        assertEquals(View.VISIBLE, r.messageView.getVisibility());
        // An IP answer hides messageView.
        lookup(r, "1.2.3.4");
        waitFor("ip", () -> "IP归属地：中国".equals(text(r, R.id.ip_address)));
        assertEquals("描述：北京 电信", text(r, R.id.ip_company));
        assertFalse(r.messageView.getVisibility() == View.VISIBLE);
        // The area-code answer is asserted without waiting, so it appears as soon as the query is
        // clicked.
        lookup(r, "0755");
        assertEquals("电话区号：深圳", text(r, R.id.phone_area_code));
        assertTrue(r.phoneAreaCodeText.getVisibility() == View.VISIBLE);
    }

    @Test
    public void lookupTakesIpsWhateverTheirFirstDigit() {
        IpReadActivity r = openLookup();
        // Addresses starting with 8 or 202 are both sent to the server; the second one is simply
        // unknown there.
        lookup(r, "8.8.4.4");
        waitFor("ip", () -> "IP归属地：美国".equals(text(r, R.id.ip_address)));
        lookup(r, "202.96.128.86");
        toast("unknown ip", "未找到该IP的归属地");
    }

    @Test
    public void lookupRefusesMalformedInputAndUnknownNumbers() {
        IpReadActivity r = openLookup();
        // Five digits, a three-part IP, letters and the unknown area code 0999 are all refused on
        // the device, each with its own message.
        lookup(r, "12345");
        assertEquals(r.getString(R.string.pls_input_crect_phone_num), ShadowToast.getTextOfLatestToast());
        lookup(r, "1.2.3");
        assertEquals(r.getString(R.string.pls_input_crect_ip_num), ShadowToast.getTextOfLatestToast());
        lookup(r, "abc");
        assertEquals(r.getString(R.string.pls_input_crect_query_num), ShadowToast.getTextOfLatestToast());
        lookup(r, "0999");
        assertEquals(r.getString(R.string.pls_input_crect_zip_code), ShadowToast.getTextOfLatestToast());
        // A well-formed number that the server cannot identify ends with a server toast.
        lookup(r, "15000000000");
        toast("unknown number", "无法识别该号码");
    }
}
