/*
 * Button handler that only dismisses its dialog, whichever button index arrives; NetworkManager
 * attaches it as the cancel button of the upgrade dialog.
 */
package com.talvitia.sududa.net;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final NetworkManager manager;

	DismissListener(NetworkManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
