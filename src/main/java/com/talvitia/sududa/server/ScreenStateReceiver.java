/*
 * Updates the service's state from the broadcasts it registers for. Screen off and on set the
 * timeout, the exit action stops the service, and the two app actions increment or reset
 * tuoguanCount.
 */
package com.talvitia.sududa.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	final GetOrderResultService service;

	ScreenStateReceiver(GetOrderResultService service) {
		super();
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			// In ms: screen off gives 300000 (5 min), screen on gives 1800000 (30 min).
			service.timeout = 5 * 60 * 1000;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			service.timeout = 30 * 60 * 1000;
		} else if (intent.getAction().equals("com.talvitia.sududa.exit")) {
			service.stopSelf();
		} else if (intent.getAction().equals("com.talvitia.sududa.tuoguan")) {
			service.tuoguanCount = (1 + service.tuoguanCount);
		} else if (intent.getAction().equals("com.talvitia.sududa.shopcount")) {
			// 重置托管计数
			service.tuoguanCount = 0;
		}
	}
}
