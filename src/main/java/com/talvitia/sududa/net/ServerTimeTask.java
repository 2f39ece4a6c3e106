/*
 * Asks the server for its current time. The endpoint path goes through ApiUtil.signUrlParams into
 * a parameter map, which is posted, and the reply reaches the Handler as what 1007 with tips, time
 * and the full object when status is 1, or as what 1008 with only tips otherwise.
 */
package com.talvitia.sududa.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerTimeTask implements Runnable {
	final NetworkManager manager;
	private final Handler handler;

	ServerTimeTask(NetworkManager manager,

	Handler handler) {
		super();
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public final void run() {
		HashMap params = new HashMap();
		String url = "/api/sys_now?";
		params = ApiUtil.signUrlParams(url, params);
		try {
			String responseStr = ApiUtil.postForString(params, this.handler);
			// A null or empty reply is reported as 102 before parsing; a status-1 reply without a
			// time field also ends in 102 through the JSONException path.
			if (responseStr == null || responseStr.equals("")) {
				this.handler.sendEmptyMessage(102);
				return;
			}
			JSONObject jsonObj = new JSONObject(responseStr)
					.getJSONObject("sududa");
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("tips", jsonObj.getString("tips"));
			String status = jsonObj.getString("status");
			if ("1".equals(status)) {
				bundle.putString("jsonobject", jsonObj.toString());
				bundle.putString("time", jsonObj.getString("time"));
				msg.what = 1007;
			} else {
				msg.setData(bundle);
				msg.what = 1008;
			}
			msg.setData(bundle);
			this.handler.sendMessage(msg);
		} catch (JSONException e) {
			this.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}
}
