/*
 * Robolectric tests for recharging phone numbers. They cover the batch screen opened from the
 * grid, its confirm screen, and the single-number screen opened from the home-screen widget. Each
 * test logs in through the RechargeTestBase helpers, types into fields and picks wheel entries. It
 * then checks screen text, toasts, the Intent that was started, and the test server's orders and
 * balance. Number look-ups and payments reply asynchronously, so tests poll with waitFor before
 * asserting. The refusal tests show the demo account starting at 1000.00, which gives a base for
 * the balance arithmetic.
 */
package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PhoneRechargeTest extends RechargeTestBase {
    /**
     * Shared login account for these tests, used with the password demo1234 and the trade password
     * 66666666.
     */
    static final String DEMO = "demo@sududa.test";

    /**
     * Logs in, then taps the grid cell whose icon is grid_moblie and builds the screen that cell
     * starts, which begins with a single number row.
     */
    private PhoneBatRechargeActivity openBatch() {
        return openCell(openGrid(DEMO, "demo1234"), R.drawable.grid_moblie);
    }

    @Test
    public void batchNumbersRowsContactsAndAmountGoToTheConfirmScreen() {
        PhoneBatRechargeActivity batch = openBatch();
        // Four presses of row one's add button reveal rows two to five; row one itself is always
        // shown.
        for (int i = 0; i < 4; i++) click(batch, R.id.add_or_delete_one);
        for (int v : new int[] {R.id.view_two, R.id.view_three, R.id.view_four, R.id.view_five}) {
            assertEquals(View.VISIBLE, batch.findViewById(v).getVisibility());
        }
        // With all five rows showing, a further press adds nothing and only raises a toast.
        click(batch, R.id.add_or_delete_one);
        assertToast("最多同时充5个号码！");
        // Pressing the buttons of rows five and then four removes rows; only row five's being
        // hidden is checked.
        click(batch, R.id.add_or_delete_five);
        click(batch, R.id.add_or_delete_four);
        assertEquals(View.GONE, batch.findViewById(R.id.view_five).getVisibility());

        type(batch, R.id.phone_num, "13800138000");
        // Row two's contact icon opens a picker dialog filled from the Contacts provider
        // registered in RechargeTestBase, which holds two rows.
        click(batch, R.id.contact_icon_two);
        Dialog contacts = ShadowDialog.getLatestDialog();
        ListView list = contacts.findViewById(R.id.contact_list_view);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) contacts.findViewById(R.id.search)).setText("李四");
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        assertFalse(contacts.isShowing());
        // The provider stores this number with spaces, so the screen strips them before filling
        // the row.
        assertEquals("18620000000", text(batch, R.id.phone_num_two));
        // A landline starting with 010 is accepted in a row alongside mobile numbers.
        type(batch, R.id.phone_num_three, "01012345678");

        // The batch amount starts at 30 元, and wheel index 12 selects 50 元.
        assertEquals("30 元", text(batch, R.id.pick_sum));
        click(batch, R.id.pick_sum);
        pick(R.id.sum, 12, R.id.sum_pick_done);
        assertEquals("50 元", text(batch, R.id.pick_sum));

        // The confirm screen receives the numbers in row order under "phones" and the amount text
        // unchanged under "amount".
        click(batch, R.id.next);
        Intent next = shadowOf(batch).getNextStartedActivity();
        assertEquals(PhoneBatRechargeDoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("13800138000", "18620000000", "01012345678"), next.getStringArrayListExtra("phones"));
        assertEquals("50 元", next.getStringExtra("amount"));
    }

    @Test
    public void batchRefusesMalformedAndDuplicateNumbers() {
        PhoneBatRechargeActivity batch = openBatch();
        click(batch, R.id.add_or_delete_one);
        // Each pair holds at least one empty or malformed row: ten digits, eleven digits not
        // starting with 1, a short 010 number, or a short second row. All get the same toast, so
        // one bad row blocks the whole batch.
        String[][] cases = {{"", ""}, {"1380013800", ""}, {"23800138000", ""}, {"010123456", ""},
                {"13800138000", "2380"}};
        for (String[] c : cases) {
            type(batch, R.id.phone_num, c[0]);
            type(batch, R.id.phone_num_two, c[1]);
            click(batch, R.id.next);
            assertToast("请输入正确的电话号码！");
        }
        // Both rows are now well-formed but equal, so only the duplicate check can refuse them,
        // and no screen is started.
        type(batch, R.id.phone_num_two, "13800138000");
        click(batch, R.id.next);
        assertToast("电话号码重复，请重新输入！");
        assertEquals(null, shadowOf(batch).getNextStartedActivity());
    }

    /** Numbers and amount typed on the batch screen, then the confirm screen it opens, once every row is looked up. */
    private PhoneBatRechargeDoneActivity confirm(String... phones) {
        // Handles at most three numbers, because slots has three entries; a fourth would index
        // past the array.
        PhoneBatRechargeActivity batch = openBatch();
        int[] slots = {R.id.phone_num, R.id.phone_num_two, R.id.phone_num_three};
        for (int i = 0; i < phones.length; i++) {
            // Rows after the first are hidden until the add button reveals them, so each must be
            // added before typing into it.
            if (i > 0) click(batch, R.id.add_or_delete_one);
            type(batch, slots[i], phones[i]);
        }
        click(batch, R.id.pick_sum);
        // The amount is always 50 元, so the prices asserted by callers are for that amount.
        pick(R.id.sum, 12, R.id.sum_pick_done);
        click(batch, R.id.next);
        PhoneBatRechargeDoneActivity done = open(shadowOf(batch).getNextStartedActivity());
        int[] channels = {R.id.channel_one, R.id.channel_two, R.id.channel_three};
        // Each channel field shows text containing 请稍候 until its row's look-up returns; only rows
        // that were filled are checked.
        waitFor("look-ups", () -> {
            for (int i = 0; i < phones.length; i++) if (text(done, channels[i]).contains("请稍候")) return false;
            return true;
        });
        return done;
    }

    @Test
    public void batchConfirmShowsPlacesCheapestChannelsAndPays() {
        // Two mobile numbers on different carriers and one landline, so each row takes a different
        // channel set.
        PhoneBatRechargeDoneActivity done = confirm("13800138000", "18620000000", "01012345678");
        assertEquals("北京 中国移动", text(done, R.id.phone_province_one));
        assertEquals("移动快充 50元", text(done, R.id.channel_one)); // the cheaper of the two channels
        // The cheaper channel's price for 50 元 is 48.60, against 49.50 for the other.
        assertEquals("= 48.60元", text(done, R.id.sum_one));
        assertEquals("广东广州 中国联通", text(done, R.id.phone_province_two));
        assertEquals("联通直充 50元", text(done, R.id.channel_two));
        assertEquals("= 49.50元", text(done, R.id.sum_two));
        assertEquals("北京", text(done, R.id.phone_province_three)); // landline, from assets/areacode.txt
        assertEquals("电信直充 50元", text(done, R.id.channel_three));

        // Wheel index 0 in the channel picker selects 移动直充, and the row's sum follows the newly
        // chosen channel.
        click(done, R.id.channel_one);
        pick(R.id.channel, 0, R.id.channel_pick_done);
        assertEquals("移动直充 50元", text(done, R.id.channel_one));
        assertEquals("= 49.50元", text(done, R.id.sum_one));

        type(done, R.id.pay_password, "66666666");
        click(done, R.id.recharge);
        // One order is booked per number, so the result dialog is awaited only after the server
        // holds three.
        waitFor("three orders", () -> server.orders(DEMO).size() == 3);
        waitFor("result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buy_sum) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("批量充值", text(result, R.id.title));
        assertEquals("13800138000,18620000000,01012345678", text(result, R.id.deal_account));
        // All three rows now cost 49.50, so 3 × 49.50 = 148.50 is paid, and 1000.00 − 148.50 gives
        // the 851.50 checked below.
        assertEquals("49.50元, 49.50元, 49.50元", text(result, R.id.buy_sum).trim());
        List<String> products = new ArrayList<String>();
        // Order key "b" holds the number and "e" the product; joining them lets containsAll match
        // regardless of booking order.
        for (Map<String, String> o : server.orders(DEMO)) products.add(o.get("b") + ":" + o.get("e"));
        assertTrue(products.containsAll(Arrays.asList("13800138000:移动话费50元", "18620000000:联通话费50元", "01012345678:固话话费50元")));
        assertEquals("851.50", server.balance(DEMO));
        // Only checks that the app's cached balance has dropped below the start, not its exact
        // value.
        assertTrue(new BigDecimal(app().getBalance()).compareTo(new BigDecimal("1000.00")) < 0);
    }

    @Test
    public void batchConfirmRefusesUnknownNumbersShortOrWrongPasswords() {
        // The first number is unknown to the server, and the 0999 area is not found, so each row
        // gets its own refusal text.
        PhoneBatRechargeDoneActivity done = confirm("17000000000", "09991234567");
        assertEquals("号码不支持", text(done, R.id.channel_one));
        assertEquals("号码有误", text(done, R.id.phone_province_two));
        // Opening the channel picker for a row with no channels is refused with a toast.
        click(done, R.id.channel_two);
        assertToast("号码不支持！");

        // A fresh confirm screen with one valid number checks the password rules in order: empty,
        // then seven digits, then a wrong eight-digit password rejected by the server.
        done = confirm("13800138000");
        click(done, R.id.recharge);
        assertToast("请输入交易密码");
        type(done, R.id.pay_password, "6666666");
        click(done, R.id.recharge);
        assertToast("请输入至少8位的交易密码");
        type(done, R.id.pay_password, "12345678");
        click(done, R.id.recharge);
        waitToast("交易密码错误");
        assertEquals("1000.00", server.balance(DEMO));
    }

    @Test
    public void aChannelWithNoPriceForTheLevelIsNotPickedAsCheapest() {
        server.productPrice("1008", "16", ""); // 移动快充 50元 has no price for demo's level
        // With that price blank, the cheapest-channel choice must skip the channel and fall to the
        // one that has a price.
        PhoneBatRechargeDoneActivity done = confirm("13800138000");
        assertEquals("移动直充 50元", text(done, R.id.channel_one));
        assertEquals("= 49.50元", text(done, R.id.sum_one));

        // The same rule is checked on the single-number screen.
        PhoneActivity phone = openFromWidget();
        type(phone, R.id.phone_num, "13800138000");
        waitFor("look-up", () -> text(phone, R.id.channel).contains("中国移动"));
        click(phone, R.id.btn_pick_sum);
        // On this screen wheel index 0 is 50 元, unlike the batch screen's index 12.
        pick(R.id.sum, 0, R.id.sum_pick_done);
        assertEquals("移动直充", text(phone, R.id.pick_channel));
        assertEquals("= 49.50 元", text(phone, R.id.prepaid_sum));
    }

    /**
     * Logs in first, then taps the widget's phone button and checks that its Intent targets
     * PhoneActivity before building that screen.
     */
    private PhoneActivity openFromWidget() {
        openGrid(DEMO, "demo1234");
        Intent intent = tapWidget(R.id.phone_view);
        assertEquals(PhoneActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    @Test
    public void singleRechargeFromTheWidget() {
        PhoneActivity phone = openFromWidget();
        type(phone, R.id.phone_num, "13800138000");
        // The look-up is asynchronous; when it returns, the channel field holds the place and
        // carrier separated by two spaces.
        waitFor("look-up", () -> text(phone, R.id.channel).contains("中国移动"));
        assertEquals("北京  中国移动", text(phone, R.id.channel));
        // The single-number screen starts at 100 元, while the batch screen starts at 30 元.
        assertEquals("100 元", text(phone, R.id.btn_pick_sum));
        click(phone, R.id.btn_pick_sum);
        pick(R.id.sum, 0, R.id.sum_pick_done);
        assertEquals("50 元", text(phone, R.id.btn_pick_sum));
        assertEquals("移动快充", text(phone, R.id.pick_channel));
        // After the amount changes, the cheaper channel is chosen again at 48.60; switching to
        // wheel index 0 gives 49.50.
        assertEquals("= 48.60 元", text(phone, R.id.prepaid_sum));
        click(phone, R.id.pick_channel);
        pick(R.id.channel, 0, R.id.channel_pick_done);
        assertEquals("移动直充", text(phone, R.id.pick_channel));
        assertEquals("= 49.50 元", text(phone, R.id.prepaid_sum));

        type(phone, R.id.pay_password, "66666666");
        click(phone, R.id.prepaid);
        // orderDialog is read straight from the screen and stays null until the order reply
        // arrives.
        waitFor("order dialog", () -> phone.orderDialog != null && phone.orderDialog.isShowing());
        assertEquals("成功", text(phone.orderDialog, R.id.order_status));
        assertEquals("13800138000", text(phone.orderDialog, R.id.deal_account));
        assertEquals("移动直充", text(phone.orderDialog, R.id.product));
        // 1000.00 − 49.50 = 950.50, matching on the server and in the app's cached balance.
        assertEquals("950.50", server.balance(DEMO));
        assertEquals("950.50", app().getBalance());
        assertEquals("移动话费50元", server.orders(DEMO).get(0).get("e"));
    }

    @Test
    public void singleRechargeRulesAndFailures() {
        PhoneActivity phone = openFromWidget();
        // With no number typed, paying is refused before any request is sent.
        click(phone, R.id.prepaid);
        assertToast("请输入正确的电话号码！");
        type(phone, R.id.phone_num, "17000000000"); // the server knows no such number
        // The server refuses the unknown number and the screen then clears the field, so paying
        // gives the same toast as an empty number.
        waitFor("refusal", () -> text(phone, R.id.phone_num).isEmpty());
        assertToast("请输入正确的电话号码！");

        type(phone, R.id.phone_num, "0101"); // landline: the area comes from assets/areacode.txt
        // The four-digit prefix alone is enough for the area look-up, after which the amount
        // defaults to 50 元 at 49.50.
        waitFor("area", () -> text(phone, R.id.channel).equals("北京"));
        assertEquals("50 元", text(phone, R.id.btn_pick_sum));
        assertEquals("= 49.50 元", text(phone, R.id.prepaid_sum));
        type(phone, R.id.phone_num, "01012345678");
        click(phone, R.id.prepaid);
        assertToast("请输入交易密码");
        // The password rules run in the same order as on the batch screen, and the server's
        // refusal leaves the balance at 1000.00.
        type(phone, R.id.pay_password, "1234567");
        click(phone, R.id.prepaid);
        assertToast("请输入至少8位的交易密码");
        type(phone, R.id.pay_password, "12345678");
        click(phone, R.id.prepaid);
        waitToast("交易密码错误");
        assertEquals("1000.00", server.balance(DEMO));
    }
}
