/*
 * Handler bound to the looper of the thread that creates it; it answers every message by calling
 * the activity's cancelDialog.
 */
package com.talvitia.sududa;

import android.os.Handler;
import android.os.Message;

final class BatRechargeHandler extends Handler {

    final PhoneBatRechargeActivity activity;

    BatRechargeHandler(PhoneBatRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what, args and data are all ignored, so any message sent here closes the dialog.
        activity.cancelDialog();
    }
}
