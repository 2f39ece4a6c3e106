/*
 * Background certificate install request: it posts requestParams through ApiUtil.postForString and
 * reads the reply's "sududa" object. Status "1" saves the returned cert under the current username
 * and posts 3; any other status posts 4. tips is set before either message so the handler can show
 * it, and a JSON error posts 102.
 */
package com.talvitia.sududa;

import com.talvitia.sududa.net.ApiUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ManagerCertRequestThread extends Thread {
	final ManagerCertActivity activity ;

	private final HashMap requestParams;

	ManagerCertRequestThread(final ManagerCertActivity activity, HashMap param) {
		this.activity = activity ;
		this.requestParams = param;
	}

	public final void run() {
		try {
			String response = ApiUtil.postForString(this.requestParams, this.activity.handler);
			JSONObject jsonObject = new JSONObject(response).getJSONObject("sududa");
			if ("1".equals(jsonObject.getString("status"))) {

				this.activity.tips = jsonObject.getString("tips");
				this.activity.dataHelper.saveCert(this.activity.mApplication.getUsername(), jsonObject.getString("cert"));
				// Zeroing countdown ends a running ManagerCertCountdownThread: after its current
				// tick the value is -1, so it posts 5 and stops.
				this.activity.countdown = 0;
				this.activity.handler.sendEmptyMessage(3);

			} else {

				this.activity.tips = jsonObject.getString("tips");
				this.activity.handler.sendEmptyMessage(4);
			}
		} catch (JSONException e1) {
			this.activity.handler.sendEmptyMessage(102);
			e1.printStackTrace();
		}
	}
}
