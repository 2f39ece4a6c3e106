/*
 * Routes a dialog button click to the activity held by a PhoneBatRechargeHandler, then dismisses
 * that dialog.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class PhoneBatServiceChatListener implements DialogInterface.OnClickListener {
	final PhoneBatRechargeHandler handler;
	
	PhoneBatServiceChatListener(final PhoneBatRechargeHandler handler) {
		this.handler = handler;
	}

	/**
	 * Positive action of the upgrade dialog: opens the service chat on the activity, then closes
	 * the dialog.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so any button carrying this listener triggers the same
		// action.
		this.handler.activity.startServiceChat();
		dialog.dismiss();
	}
}
