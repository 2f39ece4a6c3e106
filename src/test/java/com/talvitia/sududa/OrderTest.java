/*
 * Robolectric tests for the 订单财务 tab (tab index 2) and for the standalone order detail screen.
 * Orders are first added to the test server for the demo account. The tests then set the date
 * range, account and record type on OrderActivity and press query, and build OrderResultActivity
 * from the intent that was started. Rows are read by idling the main looper and laying the list
 * out at a fixed size, because an unlaid ListView has no child views. Paging is tested by pulling
 * the refresh widget from this thread while the load runs on its own thread, then comparing
 * rechargeItems with the server's orders.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.sududa.bean.OrderRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tab 订单财务: order and finance records, paging, detail dialogs; the order detail screen. */
public class OrderTest extends SududaTestBase {
    static final String DEMO = "demo@sududa.test";

    private OrderActivity openOrders() {
        MainActivity main = loginToMain(DEMO, "demo1234");
        // Tab 2 must host OrderActivity, otherwise the cast fails.
        main.getTabHost().setCurrentTab(2);
        return (OrderActivity) main.getCurrentActivity();
    }

    private OrderResultActivity query(OrderActivity order) {
        order.findViewById(R.id.order_query).performClick();
        // Built from the intent OrderActivity started, so each call gives a fresh result screen
        // with the current filters.
        return Robolectric.buildActivity(OrderResultActivity.class, nextStarted(order)).setup().get();
    }

    private static ListView list(OrderResultActivity r) {
        // The refresh widget wraps the ListView; the adapter count and rows are read from the
        // wrapped view.
        return (ListView) r.refreshList.getRefreshableView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(OrderResultActivity r, int i) {
        // Runs adapter updates posted by the load before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = list(r);
        // Forces a 480 by 800 layout so the list creates child views for the visible rows.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        // getChildAt counts from the first visible row, so the adapter position i is shifted by
        // getFirstVisiblePosition.
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    /**
     * Pulls the list (down at the top, or up at the end) and waits, without running the main looper,
     * until the background load is done: a layout pass meanwhile would report the list's real scroll
     * position (at the top) to the widget, which a user pulling up at the end never has.
     */
    static void pull(com.talvitia.sududa.list.PullToRefreshAdapterViewBase list, boolean atEnd, BooleanSupplier loaded) {
        list.setRefreshing(atEnd);
        // Gives the load 15 seconds, checked every 20 milliseconds, then fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (!loaded.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("load did not finish");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private static boolean rows(OrderResultActivity r, int count, String firstAccount) {
        try {
            // Needs both the count and the first row's account to match, because a page can have
            // the same size before and after a reload.
            return r.rechargeItems.size() == count && firstAccount.equals(((OrderRecord) r.rechargeItems.get(0)).getPhoneNum());
        } catch (RuntimeException e) { // the list is being filled on the load's thread
            return false;
        }
    }

    @Test
    public void orderRecordsListAndDetail() {
        server.addOrder(DEMO, "49.50", "移动话费50元", "13800138000");
        OrderActivity order = openOrders();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
        String today = f.format(c.getTime());
        // The start-date button defaults to the first day of the current month, and the end date
        // to today.
        c.set(Calendar.DATE, 1);
        assertEquals(f.format(c.getTime()), ((Button) order.findViewById(R.id.since_time)).getText().toString());
        assertEquals(today, ((Button) order.findViewById(R.id.to_time)).getText().toString());
        // the wheel dialog starts at today; 完成 puts it on the start-date button
        order.findViewById(R.id.since_time).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel.isShowing());
        wheel.findViewById(R.id.select_done).performClick();
        assertFalse(wheel.isShowing());
        assertEquals(today, ((Button) order.findViewById(R.id.since_time)).getText().toString());

        OrderResultActivity result = query(order);
        assertEquals("订单记录", text(result.getWindow().getDecorView(), R.id.top_bar_title));
        Map<String, String> o = server.orders(DEMO).get(0);
        View r0 = row(result, 0);
        assertEquals("13800138000", text(r0, R.id.order_product));
        assertEquals("49.50", text(r0, R.id.order_sum));
        // substring(5) drops the first five characters of the server's time, so a value like
        // 2015-01-01 12:00:00 is shown as 01-01 12:00:00.
        assertEquals(o.get("t").substring(5), text(r0, R.id.order_time));
        assertEquals("成功", text(r0, R.id.order_result));
        r0.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("订单详情", text(d.getWindow().getDecorView(), R.id.title));
        assertEquals(o.get("o"), text(d.getWindow().getDecorView(), R.id.order_id));
        assertEquals("移动话费50元", text(d.getWindow().getDecorView(), R.id.product_name));
        d.findViewById(R.id.confirm).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void accountFilterAndEmptyPeriod() {
        server.addOrder(DEMO, "49.50", "移动话费50元", "13800138000");
        server.addOrder(DEMO, "99.00", "联通话费100元", "13000000001");
        OrderActivity order = openOrders();
        ((EditText) order.findViewById(R.id.prepaid_account)).setText("13000000001");
        OrderResultActivity result = query(order);
        // Only the order whose account matches the typed number is listed; the other order in the
        // period is left out.
        assertEquals(1, list(result).getAdapter().getCount());
        assertEquals("13000000001", text(row(result, 0), R.id.order_product));
        // an account with no record in the period: the result screen says so
        ((EditText) order.findViewById(R.id.prepaid_account)).setText("13999999999");
        result = query(order);
        assertEquals(0, list(result).getAdapter().getCount());
        assertEquals("该时间段内无记录。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void financeRecordsListAndDetail() {
        server.addOrder(DEMO, "49.50", "移动话费50元", "13800138000");
        OrderActivity order = openOrders();
        order.findViewById(R.id.record_type).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        type.findViewById(R.id.select_finance).performClick();
        assertEquals("财务记录", ((Button) order.findViewById(R.id.record_type)).getText().toString());
        OrderResultActivity result = query(order);
        assertEquals("财务记录", text(result.getWindow().getDecorView(), R.id.top_bar_title));
        View r0 = row(result, 0);
        // A finance row joins the product and the account with a space.
        assertEquals("移动话费50元 13800138000", text(r0, R.id.order_product));
        assertEquals("-49.50", text(r0, R.id.order_sum));
        // The balance after the order is the demo account's 1000.00 minus 49.50, which is 950.50.
        assertEquals("950.50", text(r0, R.id.order_result));
        r0.performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("财务详情", text(d, R.id.title));
        // The detail dialog repeats the row's sum and balance with 元 appended.
        assertEquals("-49.50元", text(d, R.id.deal_sum));
        assertEquals("950.50元", text(d, R.id.balance));
        assertEquals(server.orders(DEMO).get(0).get("o"), text(d, R.id.order_id));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsTheNextPage() {
        // Adds 11 orders with accounts "1000" + i, so "10000" to "100010", one more than the first
        // page of 10 holds.
        for (int i = 0; i < 11; i++) server.addOrder(DEMO, "1.00", "Q币1个", "1000" + i);
        OrderActivity order = openOrders();
        OrderResultActivity result = query(order);
        assertEquals(10, list(result).getAdapter().getCount());
        // The order added last, "100010", is expected first in rechargeItems, so the newest-first
        // order is checked together with the count of 11.
        pull(result.refreshList, true, () -> rows(result, 11, "100010")); // pull up at the end
        waitFor("next page", () -> list(result).getAdapter().getCount() == 11);
        server.addOrder(DEMO, "2.00", "Q币2个", "20000");
        // After a twelfth order is added, a pull down reloads only page 1, which now begins with
        // the new "20000".
        pull(result.refreshList, false, () -> rows(result, 10, "20000")); // pull down at the top: page 1 again
        waitFor("refresh", () -> result.refreshList.getChildAt(0).getVisibility() == View.GONE); // "正在刷新..." gone
        assertEquals(10, list(result).getAdapter().getCount());
        // The refresh resets paging, so page is back to 1 after an earlier next-page load.
        assertEquals(1, result.page);
    }

    @Test
    public void orderDetailScreenShowsTheRecordItIsGiven() {
        OrderRecord rec = new OrderRecord();
        rec.setOrderNum("O123");
        rec.setProduct("移动话费50元");
        rec.setPhoneNum("13800138000");
        rec.setOrderSum("49.50");
        rec.setResult("成功");
        rec.setOrderTime("2015-01-01 12:00:00");
        // The record goes in the intent under the order_content key, and the screen reads it from
        // there without any server call.
        Intent i = new Intent().putExtra("order_content", rec);
        View v = Robolectric.buildActivity(OrderContentActivity.class, i).setup().get().getWindow().getDecorView();
        assertEquals("订单详情", text(v, R.id.top_bar_title));
        assertEquals("O123", text(v, R.id.order_id));
        assertEquals("13800138000", text(v, R.id.deal_account));
        assertEquals("2015-01-01 12:00:00", text(v, R.id.deal_time));
    }
}
