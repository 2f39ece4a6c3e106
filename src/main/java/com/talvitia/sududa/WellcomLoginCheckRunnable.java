/*
 * Wraps WellcomActivity.checkLoginState in a Runnable so the check can be posted or delayed
 * instead of run inline; it keeps no state of its own.
 */
package com.talvitia.sududa;

final class WellcomLoginCheckRunnable implements Runnable
{
	private final WellcomActivity activity;
	WellcomLoginCheckRunnable(WellcomActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * Checks for a remembered account when run: the login screen, or the background start-up with
	 * the stored account.
	 */
	public final void run()
	{
		activity.checkLoginState();
	}
}
