/*
 * Calls requestPayment(1) on its own thread and reports the outcome to the activity's handler: 5
 * when it returns true and 10211254 when it returns false. Unlike PayGridviewCheckRunnable, it
 * does not keep the result in needsRecheck.
 */
package com.talvitia.sududa;

import android.util.Log;

final class PayGridviewInitThread extends Thread {
    final PayGridviewActivity activity;

    PayGridviewInitThread(PayGridviewActivity paygridviewactivity) {
        super();
        this.activity = paygridviewactivity;
    }

    public final void run() {
        boolean loaded = activity.requestPayment(1);
        Log.d("PayGridviewActivity", (new StringBuilder("isInitJson: ")).append(
                loaded).toString());
        if (!loaded) {
            activity.handler.sendEmptyMessage(10211254);
            return;
        } else {
            activity.handler.sendEmptyMessage(5);
            return;
        }
    }
}
