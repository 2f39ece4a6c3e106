/*
 * Posts a product query through ApiUtil and turns the sududa object of the reply into a Handler
 * message: what 1005 with the full object as text when status is 1, otherwise 1006 with only the
 * tips.
 */
package com.talvitia.sududa.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class QueryProductTask implements Runnable {
	final NetworkManager manager;
	private final HashMap params;
	private final Handler handler;

	QueryProductTask(NetworkManager manager, HashMap params, Handler handler) {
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
			String status = jsonObj.getString("status");
			if ("1".equals(status)) {
				bundle.putString("jsonobject", jsonObj.toString());
				msg.what = 1005;
			} else {
				msg.setData(bundle);
				msg.what = 1006;
			}
			System.out.println(new StringBuilder(String.valueOf(msg.what))
					.append("***************").toString());
			msg.setData(bundle);
			this.handler.sendMessage(msg);
		} catch (JSONException e) {
			// A reply that is not valid JSON, or that lacks sududa, tips or status, is reported as
			// what 102.
			this.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}
}
