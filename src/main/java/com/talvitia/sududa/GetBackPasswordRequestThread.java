/*
 * Runs the password-recovery request off the main thread. It posts the given parameters through
 * ApiUtil.postForString and reads the sududa object from the reply. It then stores that object's
 * tips in the activity and sends 3 to the handler when status is "1", or 4 otherwise.
 */
package com.talvitia.sududa;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.talvitia.sududa.net.ApiUtil;

final class GetBackPasswordRequestThread extends Thread {
	final GetBackPasswordActivity activity;
	private final HashMap params;
	
	GetBackPasswordRequestThread(GetBackPasswordActivity activity, HashMap params) {
		this.activity = activity;
		this.params = params;
	}
	
	@Override
	public final void run() {
		try {
			String responseStr = ApiUtil.postForString(params,
					activity.responseHandler);
			// The reply must be JSON with a sududa object that holds status and tips. Unparsable
			// text or a missing key ends in the JSONException branch.
			JSONObject jsonObject = new JSONObject(responseStr)
					.getJSONObject("sududa");
			if ("1".equals(jsonObject.getString("status"))) {
				// tips is set before the message is sent, so the handler shows the new text.
				activity.tips = jsonObject.getString("tips");
				activity.responseHandler.sendEmptyMessage(3);
			} else {
				activity.tips = jsonObject.getString("tips");
				activity.responseHandler.sendEmptyMessage(4);
			}
		} catch (JSONException e) {
			// Parse errors are reported as 102, which the handler shows as the server-error toast.
			activity.responseHandler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}
}
