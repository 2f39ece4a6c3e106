/*
 * When the confirm button is tapped, cancels the finance-detail dialog held in FinanceAdapter's
 * dialog field at that moment.
 */
package com.talvitia.sududa.ui;

import android.view.View;

final class FinanceCancelListener implements View.OnClickListener {
    final FinanceAdapter owner;

    FinanceCancelListener(FinanceAdapter financeAdapter) {
        owner = financeAdapter;
    }

    public final void onClick(View view) {
        owner.dialog.cancel();
    }
}
