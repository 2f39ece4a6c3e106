/*
 * Closes PhoneBatRechargeActivity's contact dialog when the view it is attached to is clicked.
 */
package com.talvitia.sududa;

import android.view.View;

final class BatRechargeDismissListener implements View.OnClickListener {

    final PhoneBatRechargeActivity activity;

    BatRechargeDismissListener(PhoneBatRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // contactDialog must already exist when the click arrives.
        activity.contactDialog.dismiss();
    }
}
