/*
 * Closes PhoneActivity's contact dialog on click, as BatRechargeDismissListener does for the batch
 * screen.
 */
package com.talvitia.sududa;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

    final PhoneActivity activity;

    DismissDialogClickListener(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.contactDialog.dismiss();
    }
}
