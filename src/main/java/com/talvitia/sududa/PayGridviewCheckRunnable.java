/*
 * Calls requestPayment(0), keeps the result in needsRecheck, and reports it to the activity's
 * handler as 5 for true or 10211254 for false.
 */
package com.talvitia.sududa;

final class PayGridviewCheckRunnable implements Runnable {
    final PayGridviewActivity activity;

    PayGridviewCheckRunnable(PayGridviewActivity paygridviewactivity) {
        super();
        this.activity = paygridviewactivity;
    }

    public final void run() {
        activity.needsRecheck = activity.requestPayment(0);
        if (activity.needsRecheck) {
            activity.handler.sendEmptyMessage(5);
        } else {
            activity.handler.sendEmptyMessage(10211254);
        }
    }
}
