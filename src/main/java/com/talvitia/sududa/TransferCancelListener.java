/*
 * Cancels the transfer activity's detail dialog whenever the view this listener is set on is
 * clicked.
 */
package com.talvitia.sududa;

import android.view.View;

final class TransferCancelListener implements View.OnClickListener {
    final TransferActivity activity;

    TransferCancelListener(TransferActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.detailDialog.cancel();
    }
}
