/*
 * Dialog button handler for LoginActivity that starts a new login attempt in the background on
 * NetworkManager's shared executor.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

import com.talvitia.sududa.net.NetworkManager;

final class LoginRetryConfirmListener implements DialogInterface.OnClickListener {
	final LoginActivity activity ;

	LoginRetryConfirmListener(final LoginActivity activity) {
		this.activity = activity ;
	}

	/**
	 * Closes the dialog and sends the same login request again.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.showDialog();
		// Keeps the login button unclickable while the new request runs, so a tap cannot start a
		// second login.
		this.activity.loginButton.setClickable(false);
		NetworkManager.executor.execute(new LoginRunnable(this.activity));
	}
}
