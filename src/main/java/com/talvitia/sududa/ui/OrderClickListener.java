/*
 * Opens the detail dialog for the order captured when its row was bound. Each bind sets a fresh
 * listener, so this order matches the row's current data.
 */
package com.talvitia.sududa.ui;

import android.view.View;

import com.talvitia.sududa.bean.FailedOrderMessage;

final class OrderClickListener implements View.OnClickListener {
    final OrderAdapter owner;
    private final FailedOrderMessage order;

    OrderClickListener(OrderAdapter orderAdapter, FailedOrderMessage failedOrderMessage) {
        owner = orderAdapter;
        order = failedOrderMessage;
    }

    public final void onClick(View view) {
        owner.showOrderDetail(order);
    }
}
