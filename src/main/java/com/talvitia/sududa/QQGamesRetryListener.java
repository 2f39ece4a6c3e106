package com.talvitia.sududa;

import android.content.DialogInterface;

final class QQGamesRetryListener implements
		android.content.DialogInterface.OnClickListener {
	final QQGamesHandler activity;

	QQGamesRetryListener(final QQGamesHandler this$0) {
		this.activity = this$0;
	}

	/**
	 * Opens customer service for the permission case, then closes the dialog.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		activity.activity.openCustomerService();
		dialog.dismiss();
	}
}
