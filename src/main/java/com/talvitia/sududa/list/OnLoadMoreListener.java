/*
 * Single callback that PullToRefreshBase.setRefreshing uses for both refresh and load more.
 */
package com.talvitia.sududa.list;

/**
 * Called when the user pulls down at the top (refresh) or pulls up at the end (load more).
 * A list's scrollMode field (1001 or 1002) tells which one it is.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
