/*
 * Dialog button handler that closes the dialog and makes rechargeButton clickable again, so
 * another order can be started.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class PlatformDismissListener implements android.content.DialogInterface.OnClickListener {
	final PlatformPrepaidActivity activity;

	PlatformDismissListener(final PlatformPrepaidActivity platformPrepaidActivity) {
		this.activity = platformPrepaidActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.rechargeButton.setClickable(true);
	}
}
