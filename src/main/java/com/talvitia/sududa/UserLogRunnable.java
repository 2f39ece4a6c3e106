/*
 * Calls UserLogActivity.loadLogList directly, without the page changes that UserLogLoadTask makes
 * first.
 */
package com.talvitia.sududa;

final class UserLogRunnable implements Runnable
{
	private final UserLogActivity activity;
	UserLogRunnable(UserLogActivity activity)
	{
		this.activity = activity;
	}
	public final void run()
	{
		UserLogActivity.loadLogList(activity);
	}
}
