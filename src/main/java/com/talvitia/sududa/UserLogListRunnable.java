/*
 * Lets a UserLogActivity call setLogList from a Runnable, so the call can be posted or queued; it
 * holds only the activity.
 */
package com.talvitia.sududa;

final class UserLogListRunnable implements Runnable
{
	private final UserLogActivity activity;
	UserLogListRunnable(UserLogActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * Parses the fetched log page into the adapter's list; posted to the UI thread.
	 */
	public final void run()
	{
		activity.setLogList();
	}
}
