/*
 * Cancels PhoneActivity's order dialog on click; cancel, unlike dismiss, also fires the dialog's
 * cancel listener if one is set.
 */
package com.talvitia.sududa;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {

    final PhoneActivity activity;

    CancelDialogClickListener(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.orderDialog.cancel();
    }
}
