/*
 * Cancel handler for the version-check dialog: it dismisses the dialog and kills the process when
 * the local version is below the minimum.
 */
package com.talvitia.sududa.net;

import android.content.DialogInterface;
import android.os.Process;

import com.talvitia.sududa.bean.UpdateConfig;

final class ForceExitListener implements DialogInterface.OnClickListener {
	final NetworkManager manager;

	ForceExitListener(NetworkManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// For example, local 1.0 with minimum 1.2 ends the process, while local 1.1 with minimum
		// 1.0 only closes the dialog.
		if (UpdateConfig.localVersion < UpdateConfig.minVersion) {
			Process.killProcess(Process.myPid());
		}
	}
}
