/*
 * Serves as the cancel button of OrderAdapter's copy dialog; it only dismisses that dialog and
 * leaves the clipboard untouched.
 */
package com.talvitia.sududa.ui;

import android.content.DialogInterface;

final class NegativeDismissListener implements DialogInterface.OnClickListener {
    final OrderAdapter owner;

    NegativeDismissListener(OrderAdapter orderAdapter) {
        owner = orderAdapter;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
