/*
 * Starts a new UserInfoLoadTask on each load-more request, because an AsyncTask instance can be
 * executed only once.
 */
package com.talvitia.sududa;

import com.talvitia.sududa.list.OnLoadMoreListener;

final class UserInfoRefreshListener implements OnLoadMoreListener
{
	private final UserInfoActivity activity;
	UserInfoRefreshListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onLoadMore()
	{
        new UserInfoLoadTask(activity).execute(new Void[0]);
	}

}
