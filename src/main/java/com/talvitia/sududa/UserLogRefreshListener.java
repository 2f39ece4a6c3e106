/*
 * Starts a new UserLogLoadTask on each load-more request. That task sets mPage from the list's
 * scrollMode before loading.
 */
package com.talvitia.sududa;

import com.talvitia.sududa.list.OnLoadMoreListener;

final class UserLogRefreshListener implements OnLoadMoreListener
{
	private final UserLogActivity activity;
	UserLogRefreshListener(UserLogActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onLoadMore()
	{
        new UserLogLoadTask(activity).execute(new Void[0]);
	}
}
