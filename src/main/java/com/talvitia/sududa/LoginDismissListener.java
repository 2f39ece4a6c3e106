/*
 * Dialog button listener that closes the dialog it was clicked in, whichever button it was.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnClickListener {
	final LoginActivity activity ;

	LoginDismissListener(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
