/*
 * Update-button handler that starts UpdateService with the app_name string resource id as titleId,
 * so the download is saved under that name plus .apk. No intentId extra is set, so the service
 * reads 0.
 */
package com.talvitia.sududa.server;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvitia.sududa.R;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final GetOrderResultService service;

	UpdateConfirmListener(GetOrderResultService service) {
		this.service = service;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent it = new Intent(service, UpdateService.class);
		it.putExtra("titleId", R.string.app_name);
		service.startService(it);
	}
}
