package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing the balance and transferring it to another account (second grid of 业务中心). */
public class WithdrawTransferTest extends AgentTestBase {

    private DrawingActivity openWithdraw() {
        PayGridviewActivity grid = openBusiness("demo@sududa.test", "demo1234");
        return Robolectric.buildActivity(DrawingActivity.class, gridItem(grid, R.id.gridview_sec, 1)).setup().get();
    }

    private static void withdraw(DrawingActivity d, String account, String sum, String pwd) {
        ((EditText) d.findViewById(R.id.account)).setText(account);
        ((EditText) d.findViewById(R.id.sum)).setText(sum);
        ((EditText) d.findViewById(R.id.pay_passwd)).setText(pwd);
        d.findViewById(R.id.drawing).performClick();
    }

    @Test
    public void withdrawShowsTheOrderAndDebitsTheBalance() {
        DrawingActivity d = openWithdraw();
        assertEquals("张三", text(d, R.id.real_name));
        d.findViewById(R.id.tenpay).performClick();
        d.findViewById(R.id.two_days).performClick();
        withdraw(d, "10001", "100", "66666666");
        waitFor("order dialog", () -> d.orderDialog != null && d.orderDialog.isShowing());
        assertEquals("财物通", text(d.orderDialog, R.id.deal_type));
        assertEquals("48小时内到账", text(d.orderDialog, R.id.drawing_method));
        assertEquals("100元", text(d.orderDialog, R.id.deal_sum));
        assertEquals("提现申请已提交", text(d.orderDialog, R.id.order_status));
        assertEquals("900.00", server.balance("demo@sududa.test"));
        assertEquals("900.00", d.mApplication.getBalance());
        assertEquals("", ((EditText) d.findViewById(R.id.pay_passwd)).getText().toString());
    }

    @Test
    public void withdrawRefusesBadInputOverLimitAndLowBalance() {
        DrawingActivity d = openWithdraw();
        withdraw(d, "", "100", "66666666");
        assertEquals(d.getString(R.string.account_can_not_empty), ShadowToast.getTextOfLatestToast());
        withdraw(d, "demo@sududa.test", "50001", "66666666");
        assertEquals("提现金额不得超过5万元！", ShadowToast.getTextOfLatestToast());
        withdraw(d, "demo@sududa.test", "100", "666666");
        assertEquals(d.getString(R.string.pls_input_paypassword), ShadowToast.getTextOfLatestToast());
        withdraw(d, "12345", "100", "66666666"); // alipay needs an e-mail or an 11-digit mobile number
        assertEquals(d.getString(R.string.pls_input_right_drawing_account), ShadowToast.getTextOfLatestToast());
        withdraw(d, "demo@sududa.test", "2000", "66666666");
        waitFor("low balance", () -> "余额不足，当前余额1000.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1000.00", server.balance("demo@sududa.test"));
    }

    private TransferActivity openTransfer() {
        PayGridviewActivity grid = openBusiness("demo@sududa.test", "demo1234");
        return Robolectric.buildActivity(TransferActivity.class, gridItem(grid, R.id.gridview_sec, 2)).setup().get();
    }

    private static void transfer(TransferActivity t, String to, String sum, String pwd) {
        ((EditText) t.findViewById(R.id.user_name)).setText(to);
        ((EditText) t.findViewById(R.id.sum)).setText(sum);
        ((EditText) t.findViewById(R.id.remark)).setText("货款");
        ((EditText) t.findViewById(R.id.pay_passwd)).setText(pwd);
        t.findViewById(R.id.transfer_btn).performClick();
    }

    @Test
    public void transferShowsDetailsAndCreditsTheOtherAccount() {
        TransferActivity t = openTransfer();
        transfer(t, "basic@sududa.test", "20.5", "66666666");
        waitFor("detail dialog", () -> t.detailDialog != null && t.detailDialog.isShowing());
        assertEquals("basic@sududa.test", text(t.detailDialog, R.id.deal_account));
        assertEquals("转账成功", text(t.detailDialog, R.id.order_status));
        assertEquals("979.50", server.balance("demo@sududa.test"));
        assertEquals("25.50", server.balance("basic@sududa.test"));
    }

    @Test
    public void transferRefusesBadInputWrongPasswordAndUnknownAccount() {
        TransferActivity t = openTransfer();
        transfer(t, "basic", "10", "66666666");
        assertEquals(t.getString(R.string.pls_input_right_sududa_account), ShadowToast.getTextOfLatestToast());
        transfer(t, "basic@sududa.test", "100001", "66666666");
        assertEquals("转账金额不得超过10万！", ShadowToast.getTextOfLatestToast());
        transfer(t, "basic@sududa.test", "10", "6666");
        assertEquals(t.getString(R.string.pls_input_paypassword), ShadowToast.getTextOfLatestToast());
        transfer(t, "basic@sududa.test", "10", "12345678");
        waitFor("wrong password", () -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        transfer(t, "nobody@sududa.test", "10", "66666666");
        waitFor("unknown account", () -> "收款账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1000.00", server.balance("demo@sududa.test"));
        assertEquals("5.00", server.balance("basic@sududa.test"));
    }
}
