package com.talvitia.sududa.list;

/**
 * Called when the user pulls down at the top (refresh) or pulls up at the end (load more).
 * The list's state field tells which one it is.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
