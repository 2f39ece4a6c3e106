package com.talvitia.sududa;

import android.os.AsyncTask;

final class UserLogLoadTask extends AsyncTask {
    private final UserLogActivity activity;

    UserLogLoadTask(UserLogActivity activity) {
        this.activity = activity;
    }

	@Override
	protected final Object doInBackground(Object... params) {
		// The page advances when scrollMode is 1002 and goes back to 1 on a pull-down (1001).
		// Every other state, including 0, reloads the current page.
		if (activity.mPullRefreshListView.scrollMode == 1002) {
            activity.mPage++;
		} else if (activity.mPullRefreshListView.scrollMode == 1001) {
            activity.mPage = 1;
		}

		UserLogActivity.loadLogList(activity);
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the main thread after loadLogList returns; the adapter is notified before the
		// refresh footer closes.
		activity.mListAdapter.notifyDataSetChanged();
		// 设置上拉刷新的收尾工作
        activity.mPullRefreshListView.onRefreshComplete();
		super.onPostExecute(result);
	}
	
	
}
