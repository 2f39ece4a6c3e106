package com.talvitia.sududa;

import android.content.DialogInterface;

final class PhoneBatServiceChatListener implements android.content.DialogInterface.OnClickListener {
	final PhoneBatRechargeHandler activity;
	
	PhoneBatServiceChatListener(final PhoneBatRechargeHandler handler) {
		this.activity = handler;
	}

	/**
	 * Positive action of the upgrade dialog: opens the service chat on the activity, then closes
	 * the dialog.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.activity.startServiceChat();
		dialog.dismiss();
	}
}
