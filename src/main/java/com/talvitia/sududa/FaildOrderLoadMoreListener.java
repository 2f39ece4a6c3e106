/*
 * Load-more callback that starts a new FaildOrderLoadTask on each call. The task picks the page
 * from the list view's scroll mode and then fetches orders.
 */
package com.talvitia.sududa;

import com.talvitia.sududa.list.OnLoadMoreListener;

final class FaildOrderLoadMoreListener implements OnLoadMoreListener {
	final FaildOrderMessageActivity activity;

	FaildOrderLoadMoreListener(FaildOrderMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		new FaildOrderLoadTask(activity).execute();
	}
}
