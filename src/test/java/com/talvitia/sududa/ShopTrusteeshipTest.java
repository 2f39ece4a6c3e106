/*
 * Drives the shop hosting screen through its two business-grid entries: position 4 opens Taobao
 * and position 5 opens Paipai. Taobao shops are added or restarted through an authorisation
 * WebView; the test calls that page's JavaScript bridge itself and hands the result back to the
 * shop screen as an activity result. Paipai shops are added through a text dialog. The row helpers
 * make the inner ListView create its children, so rows can be read and clicked without a layout
 * pass; progress is awaited through waitFor and the backend's request log.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop trusteeship (grid 淘宝托管 / 拍拍托管): account list, add, start/stop, swipe to delete, failure log. */
public class ShopTrusteeshipTest extends AgentTestBase {

    private ShopTrusteeshipActivity_ openShops(String account, String password, int gridPosition) {
        // Logs in and opens the business grid; clicking the grid item yields the intent that
        // builds the hosting screen.
        PayGridviewActivity grid = openBusiness(account, password);
        ShopTrusteeshipActivity_ shops = Robolectric.buildActivity(ShopTrusteeshipActivity_.class,
                gridItem(grid, R.id.gridview, gridPosition)).setup().get();
        // A hidden progress bar marks the end of the seller list load.
        waitFor("seller list", () -> shops.progressBar.getVisibility() == View.GONE);
        return shops;
    }

    private static View row(ShopTrusteeshipActivity_ shops, int pos) {
        ListView l = (ListView) shops.refreshList.getRefreshableView();
        // populateItems makes the shadow ListView create its child views, so getChildAt can find a
        // row.
        shadowOf(l).populateItems();
        // Adapter position becomes child index: first visible position is subtracted and header
        // count added, so position 1 with nothing scrolled and one header is child 2.
        return l.getChildAt(pos - l.getFirstVisiblePosition() + l.getHeaderViewsCount());
    }

    private static String rowText(ShopTrusteeshipActivity_ shops, int pos, int id) {
        return ((TextView) row(shops, pos).findViewById(id)).getText().toString();
    }

    /** Opens the Taobao authorisation screen from the intent the shop screen started and lets its page answer. */
    private static void authorise(ShopTrusteeshipActivity_ shops, String nick) {
        // Consumes the intent the shop screen started for the authorisation screen.
        Intent started = nextStarted(shops);
        TaobaoAuthActivity auth = Robolectric.buildActivity(TaobaoAuthActivity.class, started).setup().get();
        WebView web = (WebView) auth.findViewById(R.id.wvTicketOne);
        // The WebView must have loaded the Taobao authorisation address for this seller.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.payportal.example/inc/taobao.jsp?do=get&client=13&seller="));
        // The bridge object is the one the page reaches under the name "android".
        TaobaoAuthActivity.JavaScriptInterface page = (TaobaoAuthActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        page.Msg("{\"taobao_user_nick\":\"" + nick + "\",\"access_token\":\"tok\",\"expires_in\":\"86400\","
                + "\"re_expires_in\":\"2592000\",\"refresh_token\":\"ref\"}"); // window.android.Msg(json)
        // After the message is delivered, the authorisation screen finishes.
        assertTrue(auth.isFinishing());
        // Robolectric does not route results between activities, so the auth screen's result code
        // and intent are passed back to the shop screen by hand.
        shadowOf(shops).receiveResult(started, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    @Test
    public void taobaoListStopAndRestartThroughAuthorisation() {
        ShopTrusteeshipActivity_ shops = openShops("demo@sududa.test", "demo1234", 4);
        assertEquals("淘宝托管", text(shops, R.id.top_bar_title));
        assertEquals("demo_shop", rowText(shops, 0, R.id.shop_account));
        // A running shop's status ends with the number of days until it needs a restart.
        assertTrue(rowText(shops, 0, R.id.shop_is_trusteeship).endsWith("天后需重启"));
        assertEquals("停止", rowText(shops, 0, R.id.trusteeship));
        // The application records one Taobao shop.
        assertEquals("1", shops.mApplication.getTaobaoCount());
        // Opening a list with a running shop also started the monitor service.
        assertEquals("com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE",
                shadowOf(shops.getApplication()).getNextStartedService().getAction());

        row(shops, 0).findViewById(R.id.trusteeship).performClick();
        waitFor("stopped", () -> "开始".equals(rowText(shops, 0, R.id.trusteeship)));
        assertEquals("未启动托管", rowText(shops, 0, R.id.shop_is_trusteeship));

        row(shops, 0).findViewById(R.id.trusteeship).performClick(); // starting a Taobao shop re-authorises it
        authorise(shops, "demo_shop");
        waitFor("started", () -> "停止".equals(rowText(shops, 0, R.id.trusteeship)));
        // The edit endpoint is called twice, once for the stop and once for the restart.
        assertTrue(server.requests().stream().filter("/exe/shop_seller_edit_2"::equals).count() == 2);
    }

    @Test
    public void taobaoAddThroughAuthorisationAndSwipeToDelete() {
        ShopTrusteeshipActivity_ shops = openShops("demo@sududa.test", "demo1234", 4);
        // The top-bar right button begins adding a shop, which for Taobao starts authorisation.
        shops.findViewById(R.id.btn_right).performClick();
        authorise(shops, "new%E5%BA%97"); // the page may give the nick URL-encoded
        waitFor("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("two shops", () -> shops.adapter.getCount() == 2);
        // The URL-encoded nick is decoded before it is shown.
        assertEquals("new店", rowText(shops, 1, R.id.shop_account));
        // A newly added shop starts out not hosted.
        assertEquals("未启动托管", rowText(shops, 1, R.id.shop_is_trusteeship));

        swipe(row(shops, 0)); // a running shop can't be deleted
        row(shops, 0).findViewById(R.id.del_shop_btn).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暂无法删除该帐号，请先停止托管！", shadowOf(refused).getMessage().toString());
        // Dismissed so that the latest alert dialog is not this refusal when the next one is
        // looked up.
        refused.dismiss();

        swipe(row(shops, 1));
        View del = row(shops, 1).findViewById(R.id.del_shop_btn);
        assertEquals(View.VISIBLE, del.getVisibility());
        // After the swipe, the delete button replaces the start/stop button on the row.
        assertEquals(View.GONE, row(shops, 1).findViewById(R.id.trusteeship).getVisibility());
        del.performClick();
        waitFor("deleted", () -> shops.adapter.getCount() == 1);
        assertEquals("demo_shop", rowText(shops, 0, R.id.shop_account));

        server.addSeller("demo@sududa.test", "pc_shop", "1"); // added on the PC client
        // setRefreshing(false) is how these tests trigger a pull-down refresh.
        loadInBackground(() -> shops.refreshList.setRefreshing(false)); // pulled down
        assertListToldOfRows((ListView) shops.refreshList.getRefreshableView());
        // Reloading picks up the shop the backend gained behind the app's back.
        waitFor("the PC's shop", () -> shops.adapter.getCount() == 2);
        assertEquals("pc_shop", rowText(shops, 1, R.id.shop_account));
    }

    /** A horizontal swipe over the row, as ShopItemSwipeListener reads it. */
    private static void swipe(View row) {
        long t = SystemClock.uptimeMillis();
        // The pointer goes down at x 200, moves to x 100 and lifts there, all at y 10: a 100-pixel
        // leftward swipe over 100 ms.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 10f, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100f, 10f, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100f, 10f, 0));
    }

    @Test
    public void paipaiAddByDialogFirstStartNeedsPcAndFailureLogOpens() {
        // Grid position 5 on this account opens the Paipai list, which is empty.
        ShopTrusteeshipActivity_ shops = openShops("basic@sududa.test", "basic1234", 5);
        assertEquals("拍拍托管", text(shops, R.id.top_bar_title));
        // With no shops, a tips popup is shown.
        waitFor("no-shop tips", () -> shops.popupWindow.isShowing());
        assertEquals(0, shops.adapter.getCount());

        shops.findViewById(R.id.btn_right).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("添加拍拍账号", ((TextView) add.findViewById(R.id.dialog_title)).getText().toString());
        ((EditText) add.findViewById(R.id.dialog_edit)).setText("123");
        add.findViewById(R.id.dialog_yes).performClick();
        // Three digits are rejected as an invalid Paipai account.
        assertEquals("请输入正确的拍拍账号！", ShadowToast.getTextOfLatestToast());

        shops.findViewById(R.id.btn_right).performClick();
        add = ShadowDialog.getLatestDialog();
        // Confirming with no input gives the missing-account toast, and the dialog's field is used
        // again below.
        add.findViewById(R.id.dialog_yes).performClick();
        assertEquals("请输入托管账号！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.dialog_edit)).setText("10001234");
        add.findViewById(R.id.dialog_yes).performClick();
        // Eight digits are accepted and the shop appears as the only row.
        waitFor("added", () -> shops.adapter.getCount() == 1);
        assertEquals("10001234", rowText(shops, 0, R.id.shop_account));

        row(shops, 0).findViewById(R.id.trusteeship).performClick(); // no session yet
        assertEquals("第一次托管必须在PC电脑上操作！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shops.findViewById(R.id.query_msg_list).performClick();
        Intent log = nextStarted(shops);
        // From the Paipai list, the query button opens the same failure log screen.
        assertEquals(FaildOrderMessageActivity.class.getName(), log.getComponent().getClassName());
        // The shop extra "2" tells the log screen which platform's failures to show.
        assertEquals("2", log.getStringExtra("shop"));
    }
}
