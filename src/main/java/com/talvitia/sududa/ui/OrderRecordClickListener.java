/*
 * Row click handler that OrderRecordAdapter.getView creates on each bind; it passes its fixed
 * record to the adapter's showOrderDetail, which builds and shows a new dialog.
 */
package com.talvitia.sududa.ui;

import android.view.View;

import com.talvitia.sududa.bean.OrderRecord;

/**
 * Opens the detail view for the record captured when the listener was created, not the row's
 * current item.
 */
final class OrderRecordClickListener implements View.OnClickListener {
    final OrderRecordAdapter owner;
    private final OrderRecord item;

    OrderRecordClickListener(OrderRecordAdapter owner, OrderRecord item) {
        this.owner = owner;
        this.item = item;
    }

    public final void onClick(View view) {
        this.owner.showOrderDetail(this.item);
    }
}
