/*
 * Dialog button handler that sets the activity's step to "2" first, so the value is in place when
 * submitOrder runs, then dismisses the dialog.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class PlatformConfirmListener implements DialogInterface.OnClickListener {
	final PlatformPrepaidActivity activity;

	PlatformConfirmListener(final PlatformPrepaidActivity platformPrepaidActivity) {
		this.activity = platformPrepaidActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.step = "2";
		this.activity.submitOrder();
		dialog.dismiss();
	}
}
