/*
 * Lets callers give a refreshable view the view it shows when it has nothing to list.
 */
package com.talvitia.sududa.list;

import android.view.View;

/**
 * A refreshable view that shows its own empty view.
 */
public interface EmptyViewSetter {
	void setEmptyView(View emptyView);
}
