/*
 * Acts as a watchdog: on each time tick it checks whether the service class
 * com.talvitia.sududa.server.GetOrderResultService is running and, if not, asks the application to
 * start a service by action name.
 */
package com.talvitia.sududa.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvitia.sududa.net.ApiUtil;

import java.io.Serializable;

final class ServiceRestartReceiver extends BroadcastReceiver implements Serializable {
	final SududaApplication application;

	ServiceRestartReceiver(SududaApplication application) {
		super();
		this.application = application;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Android sends ACTION_TIME_TICK once a minute and only to receivers registered from code,
		// so this check runs at most once a minute while the receiver is registered.
		if (intent.getAction()
				.equals(Intent.ACTION_TIME_TICK)) {
			System.out.println("ACTION_TIME_TICK");
			boolean checkResult = ApiUtil
					.isServiceRunning(
							this.application.getApplicationContext(),
							"com.talvitia.sududa.server.GetOrderResultService");
			System.out.println(checkResult);
			if (!checkResult)
				this.application.startService(new Intent(
						"com.talvitia.sududa.GET_SERVER_MESSAGE_SERVICE"));
		}
	}
}
