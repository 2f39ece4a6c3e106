/*
 * When the confirm button is tapped, cancels whatever dialog OrderAdapter holds in its dialog
 * field at that moment.
 */
package com.talvitia.sududa.ui;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
    final OrderAdapter owner;

    CancelDialogClickListener(OrderAdapter orderAdapter) {
        owner = orderAdapter;
    }

    public final void onClick(View view) {
        owner.dialog.cancel();
    }
}
