/*
 * Wraps a MoreScrollView so that only a pull down at the very top refreshes. Pull up is off, so
 * load more happens only through a direct setRefreshing(true) call.
 */
package com.talvitia.sududa.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a ScrollView (a MoreScrollView). Only the pull down refreshes.
 */
public class PullToRefreshScrollView extends PullToRefreshBase {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new MoreScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A scroll offset of 0 means the content shows its first pixel.
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return false;
	}
}
