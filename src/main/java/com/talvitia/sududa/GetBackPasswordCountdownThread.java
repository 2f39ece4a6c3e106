/*
 * Counts down in the background: once a second it decrements the activity's countdownSeconds and
 * posts 6 so the remaining time is redrawn, or posts 5 and stops when the count reaches zero.
 */
package com.talvitia.sududa;

final class GetBackPasswordCountdownThread extends Thread {
	final GetBackPasswordActivity activity;

	GetBackPasswordCountdownThread(GetBackPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		super.run();
		// If the count is already 0 at start, no message is sent. An interrupt skips only that
		// tick's decrement.
		while (activity.countdownSeconds != 0) {
			try {
				Thread.sleep(1000);
				activity.countdownSeconds--;
				if (activity.countdownSeconds != 0) {
					activity.responseHandler.sendEmptyMessage(6);// 修改UI界面
				} else {
					activity.responseHandler.sendEmptyMessage(5);// 修改UI界面
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
