/*
 * Exercises the business-center grid screen against the test server that the base class provides.
 * Each cell's tap is checked for the screen it starts, and the shop, product-data, balance-check
 * and platform top-up paths are followed through to their visible results and to the server's
 * recorded requests and balances. Tests reach the grid through openGrid or openCell, then drive
 * its views directly and poll with waitFor wherever the work finishes off the main thread. The
 * count helper reads the server's request log, so a test can tell a fresh download from a read of
 * the files kept on the device.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;


import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BusinessGridTest extends RechargeTestBase {

    @Test
    public void everyCellOpensItsScreenAndShopCellsShowBadges() {
        PayGridviewActivity grid = openGrid("demo@sududa.test", "demo1234");
        // Pairs each cell's icon resource with the screen class its tap must start. The two
        // game-related icons share one screen and the two shop icons share another, so the extras
        // checked after the loop are what tell those pairs apart.
        Object[][] cells = {
                {R.drawable.grid_moblie, PhoneBatRechargeActivity.class}, {R.drawable.grid_tencent, QQorGamesActivity.class},
                {R.drawable.grid_games, QQorGamesActivity.class}, {R.drawable.grid_api, APIActivity.class},
                {R.drawable.grid_taobao, ShopTrusteeshipActivity_.class}, {R.drawable.grid_paipai, ShopTrusteeshipActivity_.class},
                {R.drawable.grid_activationcode, BuyActivationCodeActivity.class}, {R.drawable.grid_software, SoftSalesActivity.class},
                {R.drawable.grid_balance, CheckPhoneBalanceActivity.class}, {R.drawable.grid_phone_address, IpReadActivity.class},
                {R.drawable.grid_prepaid, PlatformPrepaidActivity.class}, {R.drawable.grid_drawing, DrawingActivity.class},
                {R.drawable.grid_transfer, TransferActivity.class}};
        for (Object[] c : cells) {
            Intent next = tapCell(grid, (Integer) c[0]);
            // Compares class names rather than classes because the started intent carries only a
            // component name.
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
        }
        // The two icons that open the same screen differ only in the t_big extra: "2" for one and
        // "3" for the other.
        assertEquals("2", tapCell(grid, R.drawable.grid_tencent).getStringExtra("t_big"));
        assertEquals("3", tapCell(grid, R.drawable.grid_games).getStringExtra("t_big"));

        // the shop screens count the trusteeship shops; back on the grid the cells show them
        open(tapCell(grid, R.drawable.grid_taobao));
        // Waits until the app-level count becomes "1", which happens once the opened shop screen
        // has loaded. The badge check below depends on both counts being set before the grid
        // resumes.
        waitFor("taobao count", () -> "1".equals(app().getTaobaoCount()));
        open(tapCell(grid, R.drawable.grid_paipai));
        waitFor("paipai count", () -> "1".equals(app().getPaipaiCount()));
        // Resuming the grid makes it read the counts again. Waiting until no dialog shows lets its
        // refresh finish before the badges are read.
        resume(grid);
        waitFor("grid", () -> !showing());
        GridView cellsView = grid.findViewById(R.id.gridview);
        // Positions 4 and 5 are the two shop cells, in the same order as in the table above. With
        // a count of one each, every badge must be visible and use the one_shop drawable.
        for (int i : new int[] {4, 5}) {
            ImageView badge = cellsView.getChildAt(i).findViewById(R.id.shop_count);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals(R.drawable.one_shop, shadowOf(badge.getDrawable()).getCreatedFromResId());
        }

        // pressing a cell tints its icon, releasing it restores it
        View cell = cellsView.getChildAt(0);
        ImageView icon = cell.findViewById(R.id.ItemImage);
        // The centre of the first cell, in the GridView's own coordinates, so both the down and
        // the up event land on that cell.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down event alone must leave a ColorMatrixColorFilter on the icon's drawable, and the
        // up event 50 ms later must clear the filter back to null.
        cellsView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(icon.getDrawable().getColorFilter() instanceof ColorMatrixColorFilter);
        cellsView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertNull(icon.getDrawable().getColorFilter());
    }

    @Test
    public void productDataIsDownloadedKeptInFilesAndReadBack() {
        PayGridviewActivity grid = openGrid("demo@sududa.test", "demo1234");
        // The login through openGrid must already have written the three product files under the
        // app's download directory. A length of zero would mean a file was created but never
        // filled.
        File dir = grid.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        for (String f : new String[] {"product.txt", "channel.txt", "game_area.txt"}) {
            assertTrue(f, new File(dir, f).length() > 0);
        }
        assertTrue(app().getProductJson().contains("魔兽世界点卡"));
        assertTrue(app().getChannelJson().contains("移动直充"));
        assertTrue(app().getGameAreaJson().contains("网通一区"));
        // Request count so far for the product list. It is the baseline for showing that a resume
        // reads the files, while a new version forces exactly one more download.
        int downloads = count("/api/product");

        // a fresh start (nothing in memory) reads the files back instead of downloading
        app().setProductJson(null);
        app().setChannelJson(null);
        app().setGameAreaJson(null);
        resume(grid);
        // Waits on the game-area value and on no dialog showing. The unchanged request count
        // afterwards proves the files were used.
        waitFor("product data", () -> app().getGameAreaJson() != null && !showing());
        assertTrue(app().getProductJson().contains("魔兽世界点卡"));
        assertEquals(downloads, count("/api/product"));

        // a new product version on the server: the next login downloads the list again
        server.productVersion("2");
        openGrid("demo@sududa.test", "demo1234");
        waitFor("new list", () -> app().getProductJson().contains("\"ver\":\"2\""));
        assertEquals(downloads + 1, count("/api/product"));
    }

    @Test
    public void aFailedDownloadShowsItsMessage() {
        loginToMain("demo@sududa.test", "demo1234"); // the login keeps the product lists in files
        server.productVersion("2"); // the next login announces a new list
        MainActivity main = loginToMain("demo@sududa.test", "demo1234");
        System.setProperty("sududa.server", "http://127.0.0.1:1"); // the backend can't be reached any more
        // Switching to tab 1, the grid, starts the update to the list announced at the second
        // login. With the backend unreachable, the update must fail with its toast and leave the
        // version 1 list in place.
        main.getTabHost().setCurrentTab(1);
        waitToast("产品更新失败，请稍后刷新重试！");
        assertTrue(app().getProductJson().contains("\"ver\":\"1\"")); // the list kept from the login
    }

    /**
     * Counts exact matches of path in the server's request log. An empty log gives 0, and repeated
     * requests each count.
     */
    private int count(String path) {
        int n = 0;
        for (String p : server.requests()) if (p.equals(path)) n++;
        return n;
    }

    @Test
    public void checkPhoneBalanceCopiesOrTextsTheCarrierCode() {
        CheckPhoneBalanceActivity screen = openCell(openGrid("demo@sududa.test", "demo1234"), R.drawable.grid_balance);
        // Each row holds a carrier's text view, the smsto URI its text-message choice must use,
        // and the message body that goes with it.
        Object[][] carriers = {{R.id.moblie_message, "smsto:10086", "cxye"}, {R.id.unicom_message, "smsto:10010", "102"},
                {R.id.dianxin_message, "smsto:10001", "102"}};
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        for (Object[] c : carriers) {
            View text = screen.findViewById((Integer) c[0]);
            text.performClick();
            // Item 0 of the dialog a tap opens copies the view's trimmed text to the clipboard.
            // Item 1, chosen after a second tap, starts an ACTION_SENDTO intent with the row's URI
            // and sms_body.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertEquals(((android.widget.TextView) text).getText().toString().trim(), clip.getText().toString());
            text.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent sms = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            assertEquals(c[1], sms.getDataString());
            assertEquals(c[2], sms.getStringExtra("sms_body"));
        }
    }

    @Test
    public void platformTopUpShowsShopLinksConfirmsAndCredits() {
        PlatformPrepaidActivity top = openCell(openGrid("demo@sududa.test", "demo1234"), R.drawable.grid_prepaid);
        // The shop links appear only after the screen's data loads, so the test waits on one link
        // and then checks the other directly.
        waitFor("shop links", () -> top.findViewById(R.id.paipaidian).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, top.findViewById(R.id.taobaodian).getVisibility());
        click(top, R.id.taobaodian);
        Intent shop = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://shop.taobao.example/sududa", shop.getDataString());
        click(top, R.id.paipaidian);
        assertEquals("http://shop.paipai.example/sududa", shadowOf(top).getNextStartedActivity().getDataString());

        // T1000001 is an order the test server values at 50.00. Confirming it must raise the
        // balance from 1000.00 to 1050.00, both on the server and in the app's cached balance.
        type(top, R.id.oder_num, "T1000001");
        click(top, R.id.recharge);
        android.app.AlertDialog confirm = waitAlert("确认充值");
        assertEquals("该订单金额50.00元，确认充值到余额？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The result dialog is a field of the screen, so the test polls until it exists and shows
        // before reading its order number, sum and status.
        waitFor("result", () -> top.dialog != null && top.dialog.isShowing());
        assertEquals("T1000001", text(top.dialog, R.id.order_num));
        assertEquals("50.00元", text(top.dialog, R.id.deal_sum));
        assertEquals("充值成功", text(top.dialog, R.id.order_status));
        assertEquals("1050.00", server.balance("demo@sududa.test"));
        assertEquals("1050.00", app().getBalance());
    }

    @Test
    public void platformTopUpRefusesEmptyUnknownAndUsedOrders() {
        PlatformPrepaidActivity top = openCell(openGrid("demo@sududa.test", "demo1234"), R.drawable.grid_prepaid);
        // Waiting until no dialog shows lets the load finish first. The first click then has an
        // empty order field and must be refused locally with a toast.
        waitFor("shop links", () -> !showing());
        click(top, R.id.recharge);
        assertToast("请输入订单号");
        // An order number the server does not know is refused with the server's message, which
        // arrives after the click, hence waitToast.
        type(top, R.id.oder_num, "T9999999");
        click(top, R.id.recharge);
        waitToast("订单不存在");
        // T1000002 is credited once and then entered again. The second use must be refused, and
        // the final balance of 1100.00 shows the order was credited only once.
        type(top, R.id.oder_num, "T1000002");
        click(top, R.id.recharge);
        waitAlert("确认充值").getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("result", () -> top.dialog != null && top.dialog.isShowing());
        // Closing the result dialog before retyping lets the second attempt start from the same
        // screen state as the first.
        top.dialog.findViewById(R.id.confirm).performClick();
        type(top, R.id.oder_num, "T1000002");
        click(top, R.id.recharge);
        waitToast("该订单已使用");
        assertEquals("1100.00", server.balance("demo@sududa.test"));
    }
}
