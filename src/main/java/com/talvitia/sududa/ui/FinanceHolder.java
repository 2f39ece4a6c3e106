/*
 * Caches the four TextViews of a finance row so reused rows skip findViewById, and keeps a
 * reference to its adapter.
 */
package com.talvitia.sududa.ui;

import android.widget.TextView;

public final class FinanceHolder {
    public TextView product;
    public TextView sum;
    public TextView time;
    public TextView result;
    final FinanceAdapter owner;

    public FinanceHolder(FinanceAdapter financeAdapter) {
        owner = financeAdapter;
    }
}
