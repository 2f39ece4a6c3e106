/*
 * Click handler that cancels the platform activity's dialog field; it keeps no state beyond the
 * activity reference.
 */
package com.talvitia.sududa;

import android.view.View;

final class PlatformCancelListener implements android.view.View.OnClickListener {
	final PlatformPrepaidActivity activity;

	PlatformCancelListener(final PlatformPrepaidActivity platformPrepaidActivity) {
		this.activity = platformPrepaidActivity;
	}

	public final void onClick(View view) {
		activity.dialog.cancel();
	}
}
