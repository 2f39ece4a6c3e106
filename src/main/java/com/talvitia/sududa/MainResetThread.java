/*
 * After sleeping 1.5 seconds, clears MainActivity's exitPending; if the sleep is interrupted, the
 * flag is left as it is.
 */
package com.talvitia.sududa;

final class MainResetThread extends Thread {
	final MainActivity activity ;

	MainResetThread(final MainActivity activity) {
		this.activity = activity ;
	}

	public final void run() {
		try {
			Thread.sleep(1500);
			this.activity.exitPending = false;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}


}
