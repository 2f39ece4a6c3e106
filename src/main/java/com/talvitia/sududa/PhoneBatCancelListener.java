/*
 * Click handler that closes the activity's result dialog by cancelling resultDialog; it keeps no
 * state of its own.
 */
package com.talvitia.sududa;

import android.view.View;

final class PhoneBatCancelListener implements android.view.View.OnClickListener {
	final PhoneBatRechargeDoneActivity activity;

	PhoneBatCancelListener(final PhoneBatRechargeDoneActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.resultDialog.cancel();
	}
}
