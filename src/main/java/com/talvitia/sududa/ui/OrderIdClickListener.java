/*
 * Handles a tap on the order-number field by offering to copy that field's current text, labelled
 * as the order number in the menu.
 */
package com.talvitia.sududa.ui;

import android.view.View;
import android.widget.TextView;

final class OrderIdClickListener implements View.OnClickListener {
    final OrderAdapter owner;

    OrderIdClickListener(OrderAdapter orderAdapter) {
        owner = orderAdapter;
    }

    public final void onClick(View view) {
        TextView textView = (TextView) view;
        owner.showSelectDialog(textView.getText().toString(), "订单号");
    }
}
