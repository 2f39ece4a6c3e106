/*
 * Dialog button listener that dismisses the dialog it belongs to, whichever button index is
 * passed.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class CheckPhoneBalanceDismissListener implements DialogInterface.OnClickListener {
	final CheckPhoneBalanceActivity activity;
	
	CheckPhoneBalanceDismissListener(CheckPhoneBalanceActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
