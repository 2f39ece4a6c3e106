/*
 * Opens the finance detail dialog for the row position captured at bind time, reading the record
 * from the adapter's items when tapped.
 */
package com.talvitia.sududa.ui;

import android.view.View;

import com.talvitia.sududa.bean.FinanceRecord;

final class FinanceItemClickListener implements View.OnClickListener {
    final FinanceAdapter owner;
    private final int position;

    FinanceItemClickListener(FinanceAdapter financeAdapter, int position) {
        owner = financeAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        owner.showFinanceDetail((FinanceRecord) owner.items.get(position));
    }
}
