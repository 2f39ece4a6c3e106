/*
 * Click handler that cancels the activity's orderDialog, so any cancel listener set on that dialog
 * also runs.
 */
package com.talvitia.sududa;

import android.view.View;

final class DrawingCancelListener implements View.OnClickListener {
	final DrawingActivity activity;

	DrawingCancelListener(DrawingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.orderDialog.cancel();
	}
}
