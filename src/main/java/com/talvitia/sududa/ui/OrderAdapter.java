/*
 * Lists failed-order messages and drives the dialogs for inspecting and copying their fields.
 * getView binds a row and attaches an OrderClickListener that calls showOrderDetail.
 * showOrderDetail builds a detail dialog, stores it in the dialog field for
 * CancelDialogClickListener, and makes the order-number and buyer-account fields tappable. Those
 * taps call showSelectDialog, whose single item copies the tapped text through copyToClipboard and
 * whose cancel button only dismisses.
 */
package com.talvitia.sududa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.R;
import com.talvitia.sududa.bean.FailedOrderMessage;

import java.util.ArrayList;

public final class OrderAdapter extends BaseAdapter {
    /**
     * Package-visible because listeners in this package read it to build dialogs and reach the
     * clipboard service.
     */
    Activity activity = null;
    private Handler handler;
    private ArrayList orders;
    private Resources resources;
    /**
     * Replaced by each showOrderDetail call; CancelDialogClickListener cancels the dialog stored
     * here at click time.
     */
    Dialog dialog;

    public OrderAdapter(Activity activity, Handler handler, ArrayList orders) {
        this.activity = activity;
        this.handler = handler;
        this.orders = orders;
        this.resources = activity.getResources();
    }

    /**
     * Uses the text ClipboardManager, whose setText takes plain text. The text is trimmed first,
     * so " 123 " is stored as "123"; a null text throws NullPointerException at trim.
     */
    public static void copyToClipboard(String text, Context context) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text.trim());
    }

    public final void showOrderDetail(final FailedOrderMessage failedOrderMessage) {
        this.dialog = new Dialog(this.activity, R.style.MyDialogStyleContact);
        this.dialog.setContentView(R.layout.dialog_faildmessage_content);
        ((TextView) this.dialog.findViewById(R.id.title)).setText("订单详情");
        TextView orderId = (TextView) this.dialog.findViewById(R.id.order_id);
        // The listener reads the TextView's text only when tapped, so it copies the order number
        // set further below.
        orderId.setOnClickListener(new OrderIdClickListener(this));
        TextView platform = (TextView) this.dialog.findViewById(R.id.deal_plaform);
        TextView dealShop = (TextView) this.dialog.findViewById(R.id.deal_shop);
        TextView buyerAccount = (TextView) this.dialog.findViewById(R.id.buy_acocunt);
        buyerAccount.setOnClickListener(new BuyerAccountClickListener(this));
        TextView status = (TextView) this.dialog.findViewById(R.id.status);
        TextView dealTime = (TextView) this.dialog.findViewById(R.id.deal_time);
        this.dialog.findViewById(R.id.pending_img);
        orderId.setText(failedOrderMessage.getOrderNum());
        platform.setText(failedOrderMessage.getShop());
        dealShop.setText(failedOrderMessage.getDealShop());
        buyerAccount.setText(failedOrderMessage.getDealAccount());
        status.setText(failedOrderMessage.getResult());
        dealTime.setText(failedOrderMessage.getDealTime());
        ((Button) this.dialog.findViewById(R.id.confirm)).setOnClickListener(new CancelDialogClickListener(this));
        this.dialog.show();
    }

    public final int getCount() {
        return this.orders.size();
    }

    public final Object getItem(int i) {
        return this.orders.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view,  ViewGroup viewGroup) {
        // Fetched before the holder so the click listener bound below can capture this row's
        // order.
        FailedOrderMessage failedOrderMessage = (FailedOrderMessage) this.orders.get(i);
        OrderHolder orderHolder;
        if (view == null) {
            orderHolder = new OrderHolder(this);
            view = LayoutInflater.from(this.activity).inflate(R.layout.faild_order_result_item, null);
            orderHolder.shopImage = (ImageView) view.findViewById(R.id.shop_img);
            orderHolder.dealShop = (TextView) view.findViewById(R.id.deal_shop);
            orderHolder.dealTime = (TextView) view.findViewById(R.id.deal_time);
            orderHolder.result = (TextView) view.findViewById(R.id.result);
            view.setTag(orderHolder);
        } else {
            orderHolder = (OrderHolder) view.getTag();
        }
        // Rebind on every call so recycled rows open their current order
        view.setOnClickListener(new OrderClickListener(this, failedOrderMessage));
        // Only "拍拍" gets the paipai icon; "淘宝" and every other shop name, an empty one included,
        // take the first branch and get the taobao icon.
        if (failedOrderMessage.getShop().equals("淘宝") || !failedOrderMessage.getShop().equals("拍拍")) {
            orderHolder.shopImage.setImageDrawable(this.resources.getDrawable(R.drawable.taobao_online));
        } else {
            orderHolder.shopImage.setImageDrawable(this.resources.getDrawable(R.drawable.paipai_online));
        }
        orderHolder.dealShop.setText(failedOrderMessage.getDealShop());
        orderHolder.dealTime.setText(failedOrderMessage.getDealTime());
        orderHolder.result.setText(failedOrderMessage.getResult());
        return view;
    }

    public final void showSelectDialog(String text, String label) {
        // Builds a one-entry menu labelled "复制" plus the given label, such as "复制订单号". Tapping
        // that entry copies text, and 取消 dismisses the menu.
        String[] items = new String[]{"复制" + label};
        new AlertDialog.Builder(this.activity).setTitle("请选择").setItems(items, new CopyItemClickListener(this, text)).setNegativeButton("取消", new NegativeDismissListener(this)).show();
    }
}
