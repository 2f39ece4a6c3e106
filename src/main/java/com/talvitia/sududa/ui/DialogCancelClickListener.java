/*
 * Cancels the dialog held in the owning OrderRecordAdapter's dialog field on any click; the
 * clicked view is ignored.
 */
package com.talvitia.sududa.ui;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final OrderRecordAdapter owner;

    DialogCancelClickListener(OrderRecordAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.dialog.cancel();
    }
}
