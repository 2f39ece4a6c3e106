package com.talvitia.sududa;

import android.os.AsyncTask;

final class FaildOrderLoadTask extends AsyncTask<Object, Object, Object> {
	final FaildOrderMessageActivity activity;

	FaildOrderLoadTask(FaildOrderMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// State 1002 advances the page and a pull-down (1001) goes back to page 1. State 0 reloads
		// the current page index.
		if (activity.listView.scrollMode == 1001) {
			activity.pageIndex = 1;

		} else if (activity.listView.scrollMode == 0) {

		} else if (activity.listView.scrollMode == 1002) {// 滚动到底部加载事件
			activity.pageIndex = activity.pageIndex + 1;
		}
		FaildOrderMessageActivity.fetchOrders(activity);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the UI thread after doInBackground, so views can be updated here.
		activity.orderAdapter.notifyDataSetChanged(); // 改变界面数据
		activity.listView.onRefreshComplete();

		super.onPostExecute(result);
	}
}
