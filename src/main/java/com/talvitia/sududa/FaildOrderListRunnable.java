/*
 * Wraps a call to FaildOrderMessageActivity.parseOrderList in a Runnable, so the call can be
 * scheduled as a task.
 */
package com.talvitia.sududa;

/**
 * Parses the fetched hosting log page into the adapter's list; posted to the UI thread.
 */
final class FaildOrderListRunnable implements Runnable {
	final FaildOrderMessageActivity activity;

	FaildOrderListRunnable(FaildOrderMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.parseOrderList();
	}
}
