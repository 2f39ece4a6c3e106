/*
 * Handles the cancel button of the update dialog: it closes the dialog and, when the update is
 * forced, ends the app's process.
 */
package com.talvitia.sududa.server;

import android.content.DialogInterface;

import com.talvitia.sududa.bean.UpdateConfig;

final class CancelUpdateListener implements DialogInterface.OnClickListener {
	final GetOrderResultService service;

	CancelUpdateListener(GetOrderResultService service) {
		this.service = service;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Example: local 3 with minimum 4 kills the process; local 4 with minimum 4 only closes
		// the dialog, even if the server has 5.
		if (UpdateConfig.localVersion < UpdateConfig.minVersion) {
			/*
			 * 强制更新版本 退出应用
			 */
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
