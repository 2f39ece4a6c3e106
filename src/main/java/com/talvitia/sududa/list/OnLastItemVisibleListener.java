/*
 * Single callback fired when a list's last item comes into view.
 */
package com.talvitia.sududa.list;

/**
 * Told when the last item of a list comes into view.
 */
public interface OnLastItemVisibleListener {
	void onLastItemVisible();
}
