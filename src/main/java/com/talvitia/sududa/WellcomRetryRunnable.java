package com.talvitia.sududa;

final class WellcomRetryRunnable implements Runnable
{
	private final WellcomActivity activity;
	WellcomRetryRunnable(WellcomActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * Sends the user to the login screen when run.
	 */
	public final void run()
	{
		activity.goToLogin();
	}
}
