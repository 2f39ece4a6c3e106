/*
 * Lets a click start a refresh through setRefreshing(false); clicks during a running refresh or
 * load are ignored by that method's guard.
 */
package com.talvitia.sududa.list;

import android.view.View;

/**
 * A click on the list's top image refreshes the list, as a pull down would.
 */
final class RefreshClickListener implements View.OnClickListener {
	private final PullToRefreshAdapterViewBase owner;

	RefreshClickListener(PullToRefreshAdapterViewBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.setRefreshing(false);
	}
}
