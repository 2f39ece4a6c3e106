/*
 * Forwards a dialog click to the activity inside a QQGamesHandler and then dismisses the dialog.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class QQGamesServiceChatListener implements
		android.content.DialogInterface.OnClickListener {
	final QQGamesHandler handler;

	QQGamesServiceChatListener(final QQGamesHandler handler) {
		this.handler = handler;
	}

	/**
	 * Opens customer service for the permission case, then closes the dialog.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// which is not checked, so every button with this listener behaves alike.
		handler.activity.openCustomerService();
		dialog.dismiss();
	}
}
