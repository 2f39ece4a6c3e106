/*
 * Counts activity.countdown down once a second, posting 6 after each tick that stays above zero
 * and 5 once it reaches zero or below. Starting from 60, this gives 6 for 59 through 1, then 5. A
 * countdown already at zero ends the thread at once without posting anything.
 */
package com.talvitia.sududa;

final class ManagerCertCountdownThread extends Thread {
	final ManagerCertActivity activity ;

	ManagerCertCountdownThread(final ManagerCertActivity activity) {
		this.activity = activity ;
	}

	public final void run() {
		super.run();
		while (true) {
			if (!(this.activity.countdown > 0)) {
				break;
			}
			try {
				Thread.sleep(1000);
				this.activity.countdown = this.activity.countdown - 1;
				if (this.activity.countdown > 0) {
					this.activity.handler.sendEmptyMessage(6);
					continue;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted sleep skips that tick's decrement and tries again.
				continue;
			}
			this.activity.handler.sendEmptyMessage(5);
			break;
		}
	}
}
