package com.talvitia.sududa;

/**
 * Wraps fetchOrders so it can be handed to a thread or a handler.
 */
final class FaildOrderRefreshRunnable implements Runnable {
	final FaildOrderMessageActivity activity;

	FaildOrderRefreshRunnable(FaildOrderMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		FaildOrderMessageActivity.fetchOrders(activity);
	}
}
