/*
 * Closes the activity's sale dialog by cancelling it whenever the view this listener is set on is
 * clicked.
 */
package com.talvitia.sududa;

import android.view.View;

final class SoftSalesCancelListener implements View.OnClickListener {
    final SoftSalesActivity activity;

    SoftSalesCancelListener(SoftSalesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.saleDialog.cancel();
    }
}
