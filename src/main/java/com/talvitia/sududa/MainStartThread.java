/*
 * Sets MainActivity's exitPending, sleeps for zero milliseconds, then clears the flag; an
 * interrupted sleep leaves it true.
 */
package com.talvitia.sududa;

final class MainStartThread extends Thread {
	final MainActivity activity ;

	MainStartThread(final MainActivity activity) {
		this.activity = activity ;
	}

	public final void run() {
		try {
			this.activity.exitPending = true;
			Thread.sleep(0);
			this.activity.exitPending = false;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
