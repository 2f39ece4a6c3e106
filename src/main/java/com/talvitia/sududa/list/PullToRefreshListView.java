/*
 * Supplies a plain ListView as the wrapped view; the readiness checks come from its superclass.
 */
package com.talvitia.sududa.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		// Called from the base constructor, so the ListView is built without the layout attributes
		// and before this class's fields exist.
		return new ListView(context);
	}
}
