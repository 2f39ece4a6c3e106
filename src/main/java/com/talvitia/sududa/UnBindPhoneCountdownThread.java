/*
 * Background countdown: each second it decrements activity.countdownSeconds and posts 6, or posts
 * 5 once the count hits zero, and then stops.
 */
package com.talvitia.sududa;

final class UnBindPhoneCountdownThread extends Thread {
    final UnBindPhoneActivity activity;

    UnBindPhoneCountdownThread(UnBindPhoneActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        super.run();
        while (true) {
            // Starting from 60, ticks post 6 for 59 down to 1 and the 60th tick posts 5. A count
            // that is already 0 ends the thread at once.
            if (activity.countdownSeconds != 0) {
                try {
                    sleep(1000L);
                    activity.countdownSeconds--;
                    if (activity.countdownSeconds != 0) {
                        activity.handler.sendEmptyMessage(6);
                        continue;
                    }
                    activity.handler.sendEmptyMessage(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            return;
        }
    }
}
