/*
 * Tests the screen class that serves both the QQ and the game grid cells, plus its widget variant.
 * They cover product and area wheels, count-based prices, input checks, the order dialog, the
 * server's orders and balance, and the no-permission alert. The pay helper fills the account,
 * count and password and presses the pay button. Tests then poll for the order dialog, a toast or
 * an alert, because replies arrive asynchronously. The account and price arithmetic starts from
 * the demo balance of 1000.00.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.Test;

public class QQGamesTest extends RechargeTestBase {
    static final String DEMO = "demo@sududa.test";

    /**
     * Logs in with the given account and opens the grid cell with this icon.
     */
    private QQorGamesActivity open(String account, String pwd, int cell) {
        return openCell(openGrid(account, pwd), cell);
    }

    /**
     * Always fills all three fields, even with empty strings, so each test case sets exactly the
     * state the screen validates.
     */
    private static void pay(android.app.Activity screen, String account, String count, String pwd) {
        type(screen, R.id.prepaid_account, account);
        type(screen, R.id.count, count);
        type(screen, R.id.pay_pwd, pwd);
        click(screen, R.id.prepaid);
    }

    @Test
    public void qqRechargeWithProductWheelCountAndPrice() {
        QQorGamesActivity qq = open(DEMO, "demo1234", R.drawable.grid_tencent);
        assertEquals("QQ充值", text(qq, R.id.top_bar_title));
        assertEquals("Q币1个 1个", text(qq, R.id.select_product));
        // In QQ mode the area selector is hidden; only game products use it.
        assertEquals(View.GONE, qq.findViewById(R.id.select_area).getVisibility());
        type(qq, R.id.count, "4");
        // 4 × 0.96 = 3.84, so the default product costs 0.96 each.
        assertEquals("= 3.84元", text(qq, R.id.pay_sum));
        click(qq, R.id.select_product);
        pick(R.id.wheel, 1, R.id.pick_done);
        assertEquals("QQ会员1个月 10月", text(qq, R.id.select_product));
        assertEquals("1", text(qq, R.id.count)); // a new product starts again at one
        // The count reset to 1 gives 1 × 9.6; this sum prints without a trailing zero.
        assertEquals("= 9.6元", text(qq, R.id.pay_sum));

        pay(qq, "10001", "2", "66666666");
        waitFor("order", () -> qq.orderDialog != null && qq.orderDialog.isShowing());
        assertEquals("QQ业务", text(qq.orderDialog, R.id.title));
        assertEquals("成功", text(qq.orderDialog, R.id.order_status));
        assertEquals("2", text(qq.orderDialog, R.id.deal_count));
        // 2 × 9.6 = 19.2, and 1000.00 − 19.20 gives the 980.80 balance below.
        assertEquals("19.2元", text(qq.orderDialog, R.id.deal_sum));
        Map<String, String> order = server.orders(DEMO).get(0);
        // The product is booked as its name plus "x" and the count, with the QQ account under "b".
        assertEquals("QQ会员1个月 x2", order.get("e"));
        assertEquals("10001", order.get("b"));
        assertEquals("980.80", server.balance(DEMO));
        assertEquals("980.80", app().getBalance());
    }

    @Test
    public void gameRechargeWithAreaWheelStockAndBattleNetAccount() {
        QQorGamesActivity games = open(DEMO, "demo1234", R.drawable.grid_games);
        assertEquals("游戏充值", text(games, R.id.top_bar_title));
        // Game mode opens on the first product and the first area.
        assertEquals("游戏点卡30元 30元", text(games, R.id.select_product));
        assertEquals("电信一区", text(games, R.id.select_area));
        click(games, R.id.select_area);
        pick(R.id.wheel, 1, R.id.area_pick_done);
        assertEquals("网通一区", text(games, R.id.select_area));

        click(games, R.id.select_product);
        // Wheel index 1 is a product that cannot be bought, so the price field shows 缺货 instead of
        // a sum.
        pick(R.id.wheel, 1, R.id.pick_done);
        assertEquals("缺货", text(games, R.id.pay_sum)); // stock 0
        click(games, R.id.select_product);
        pick(R.id.wheel, 2, R.id.pick_done);
        // The product at index 2 swaps the area selector for a battle.net account field.
        assertEquals("魔兽世界点卡 30元", text(games, R.id.select_product));
        assertEquals(View.VISIBLE, games.findViewById(R.id.bn_account).getVisibility());
        assertEquals(View.GONE, games.findViewById(R.id.select_area).getVisibility());

        type(games, R.id.bn_account, "bn@example.com");
        pay(games, "wowplayer", "1", "66666666");
        waitFor("order", () -> games.orderDialog != null && games.orderDialog.isShowing());
        assertEquals("游戏充值", text(games.orderDialog, R.id.title));
        assertEquals("bn@example.com", text(games.orderDialog, R.id.bn_account));
        assertEquals("魔兽世界点卡", server.orders(DEMO).get(0).get("e"));
        assertEquals("bn@example.com", server.orders(DEMO).get(0).get("b")); // battle.net account is the target
        // 1000.00 − 972.00 = 28.00, the price of one such card for this account.
        assertEquals("972.00", server.balance(DEMO));
    }

    @Test
    public void qqAndGameFormsRefuseMissingOrMalformedInput() {
        QQorGamesActivity qq = open(DEMO, "demo1234", R.drawable.grid_tencent);
        // Each case is a QQ account, a count, a password and the expected toast: blank count,
        // four-digit QQ, seven-digit password, then count 0. All are refused before any request.
        String[][] qqCases = {{"10001", "", "66666666", "请输入购买数量！"}, {"1234", "1", "66666666", "请输入正确的QQ号码！"},
                {"10001", "1", "6666666", "请输入至少8位的交易密码"}, {"10001", "0", "66666666", "请输入充值产品数量！"}};
        for (String[] c : qqCases) {
            pay(qq, c[0], c[1], c[2]);
            assertToast(c[3]);
        }
        pay(qq, "10001", "1", "12345678"); // wrong trade password: refused, nothing booked
        // Waits until no dialog is showing, meaning the server's refusal has been handled, before
        // checking that nothing was booked.
        waitFor("reply", () -> !showing());
        assertEquals(0, server.orders(DEMO).size());

        // A fresh game screen picks the battle.net product so that the account checks apply. These
        // run in order: account, then password, then battle.net account.
        QQorGamesActivity games = openCell(openGrid(DEMO, "demo1234"), R.drawable.grid_games);
        click(games, R.id.select_product);
        pick(R.id.wheel, 2, R.id.pick_done);
        String[][] gameCases = {{"", "", "请输入充值账号"}, {"wowplayer", "", "请输入交易密码"},
                {"wowplayer", "66666666", "请输入战网账号"}};
        for (String[] c : gameCases) {
            pay(games, c[0], "1", c[1]);
            assertToast(c[2]);
        }
        // The battle.net account must have an e-mail form, or the screen refuses it.
        type(games, R.id.bn_account, "not-an-email");
        click(games, R.id.prepaid);
        assertToast("请输入正确的战网账号");
        assertEquals(0, server.orders(DEMO).size());
    }

    @Test
    public void qqRechargeFromTheWidget() {
        // Logs in first so that the widget's screen has a session to pay with.
        openGrid(DEMO, "demo1234");
        Intent intent = tapWidget(R.id.qq_view);
        assertEquals(QQorGamesWidgetActivity.class.getName(), intent.getComponent().getClassName());
        QQorGamesWidgetActivity qq = open(intent);
        assertEquals("QQ充值", text(qq, R.id.top_bar_title));
        pay(qq, "10001", "2", "12345678");
        // The widget screen prefixes the server's message with 充值失败; the fields keep their values,
        // so only the password is retyped.
        waitToast("充值失败：交易密码错误");

        type(qq, R.id.pay_pwd, "66666666");
        click(qq, R.id.prepaid);
        waitFor("order", () -> qq.orderDialog != null && qq.orderDialog.isShowing());
        assertEquals("QQ业务", text(qq.orderDialog, R.id.title));
        // The default product at count 2 costs 2 × 0.96 = 1.92, leaving 998.08.
        assertEquals("1.92元", text(qq.orderDialog, R.id.deal_sum));
        assertEquals("Q币1个 x2", server.orders(DEMO).get(0).get("e"));
        assertEquals("998.08", app().getBalance());
    }

    @Test
    public void widgetQQButtonAfterALoginOnTheLoginScreen() {
        // Only the login screen is passed; the grid tab is never opened, yet the widget screen
        // still shows the first product.
        loginToMain(DEMO, "demo1234");
        QQorGamesWidgetActivity qq = open(tapWidget(R.id.qq_view));
        assertEquals("Q币1个 1个", text(qq, R.id.select_product));
    }

    @Test
    public void noPermissionOffersTheCustomerServiceChat() {
        // This account lacks recharge permission, so the server's refusal comes as an alert rather
        // than a toast.
        QQorGamesActivity qq = open("free@sududa.test", "free1234", R.drawable.grid_tencent);
        pay(qq, "10001", "1", "11111111");
        AlertDialog dialog = waitAlert("如要升级权限");
        assertEquals("您的账号没有充值权限，如要升级权限，请联系官方客服咨询！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 现在联系: the Tencent stand-in has no QQ
        // The chat start fails in the test environment and reports that with a toast; the alert
        // must be closed by then.
        waitToast("start WPA conversation failed. error:-1");
        assertTrue(!dialog.isShowing());
    }
}
