/*
 * Posts the given parameters through ApiUtil, reads the sududa object from the JSON reply and
 * reports it to the Handler: what 1002 for status -9, otherwise 1011 with the whole object as
 * text.
 */
package com.talvitia.sududa.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderResultTask implements Runnable {
	final NetworkManager manager;
	private final HashMap params;
	private final Handler handler;

	OrderResultTask(NetworkManager manager, HashMap params, Handler handler) {
		super();
		this.manager = manager;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			String responseStr = ApiUtil.postForString(this.params,
					this.handler);
			JSONObject jsonObj = new JSONObject(responseStr)
					.getJSONObject("sududa");

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("tips", jsonObj.getString("tips"));
			String statusCode = jsonObj.getString("status");
			// CLIENT_TIPS carries the fixed description of the code, next to the server's own
			// tips.
			bundle.putString("CLIENT_TIPS", NetworkManager
					.describeStatus(statusCode));
			bundle.putString("status", statusCode);
			if ("-9".equals(statusCode)) {
				msg.setData(bundle);
				msg.what = 1002;
			} else {
				bundle.putString("status", statusCode);
				bundle.putString("jsonobject", jsonObj.toString());
				msg.what = 1011;
			}
			msg.setData(bundle);
			this.handler.sendMessage(msg);
		} catch (JSONException e) {
			// Any JSON problem, including an empty reply or a missing tips or status field, is
			// reported as what 102 with no data.
			this.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}
}
