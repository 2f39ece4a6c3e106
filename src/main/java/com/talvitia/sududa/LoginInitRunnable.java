/*
 * Background job that loads product data and then user info through LoginUtil's shared instance,
 * reporting failures to the activity's handler: a ClientProtocolException posts 101, while an
 * IOException or JSONException posts 102.
 */
package com.talvitia.sududa;

import com.talvitia.sududa.net.LoginUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class LoginInitRunnable implements Runnable {
	final LoginActivity activity ;

	LoginInitRunnable(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void run() {
		try {
			// The product, channel and game-area lists load before the main tabs open, as on the
			// splash's path.
			LoginUtil.getInstance(this.activity.mApplication,
					LoginActivity.instance, this.activity.handler)
					.loadProductData(0);
			// Runs only if loadProductData(0) returned without throwing.
			LoginUtil.getInstance(this.activity.mApplication,
					LoginActivity.instance, this.activity.handler)
					.fetchUserInfo(LoginActivity.instance, this.activity.handler);
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so this catch has to stay
			// ahead of the IOException one.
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
