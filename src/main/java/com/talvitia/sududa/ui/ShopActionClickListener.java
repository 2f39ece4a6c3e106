package com.talvitia.sududa.ui;

import android.view.View;

import com.talvitia.sududa.bean.OrderRecord;

/**
 * Opens the detail view for the record captured when the listener was created, not the row's
 * current item.
 */
final class ShopActionClickListener implements View.OnClickListener {
    final OrderAdapter2 owner;
    private final OrderRecord item;

    ShopActionClickListener(OrderAdapter2 owner, OrderRecord item) {
        this.owner = owner;
        this.item = item;
    }

    public final void onClick(View view) {
        this.owner.showOrderDetail(this.item);
    }
}
