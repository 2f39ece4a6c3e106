/*
 * Handles a broadcast carrying a "file_path" extra: if that file exists, it asks the system to
 * open it as an Android package archive, starting the view through the static
 * LoginActivity.instance; otherwise nothing happens.
 */
package com.talvitia.sududa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class ApkInstallReceiver extends BroadcastReceiver {
	final LoginActivity activity ;

	ApkInstallReceiver(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void onReceive(Context context, Intent intent) {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		// A missing extra gives a null path, which the File constructor rejects by throwing.
		File apkFile = new File(intent.getStringExtra("file_path"));
		if (apkFile.exists()) {
			viewIntent.setDataAndType(
					Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			LoginActivity.instance.startActivity(viewIntent);
		}
	}
}
