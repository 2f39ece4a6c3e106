/*
 * Loads the shop configuration off the UI thread through LoginUtil and maps failures to handler
 * messages: 101 for a protocol error, 102 for other I/O or JSON errors.
 */
package com.talvitia.sududa;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import com.talvitia.sududa.net.LoginUtil;

final class PlatformInitThread extends Thread {
	final PlatformPrepaidActivity activity;

	PlatformInitThread(final PlatformPrepaidActivity platformPrepaidActivity) {
		this.activity = platformPrepaidActivity;
	}

	public final void run() {
		try {
			LoginUtil.getInstance(this.activity.mApplication,
					this.activity.activity, this.activity.handler)
					.loadShopConfig();
		} catch (ClientProtocolException e) {
			this.activity.handler.sendEmptyMessage(101);
			e.printStackTrace();
		} catch (IOException e) {
			this.activity.handler.sendEmptyMessage(102);
			e.printStackTrace();
		} catch (JSONException e) {
			this.activity.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}
}
