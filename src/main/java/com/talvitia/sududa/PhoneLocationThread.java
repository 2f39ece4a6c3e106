/*
 * Looks up the location of the phone number in one row, off the UI thread. It reports the result
 * to the activity's handler as message 10201 or 10202, carrying the province text and the row
 * index.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import com.talvitia.sududa.net.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneLocationThread extends Thread {
	final PhoneBatRechargeDoneActivity activity;
	private final int index;

	PhoneLocationThread(final PhoneBatRechargeDoneActivity activity,
			final int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void run() {
		// A null map means no request is sent and no message is posted.
		HashMap map = activity.queryPhoneLocation("/api/sys_phone?", index);
		if (map != null) {
			try {
				String response = ApiUtil.postForString(map,
						this.activity.handler);
				JSONObject object = new JSONObject(response)
						.getJSONObject("sududa");
				int status = Integer.parseInt(object.getString("status"));
				Message message = activity.handler.obtainMessage();
				Bundle data = new Bundle();
				String province = "号码有误";
				if (status == 1) {
					String parsedCity = object.getString("city");
					String type = object.getString("type");
					province = parsedCity + " " + type;
					// city and type are joined with a space, so the text is blank only when both
					// are empty. For example, city "" and type "" give " ", which trims to empty
					// and is sent as 10202.
					if (!province.trim().equals(""))
						message.what = 10201;
					else
						message.what = 10202;
				} else {
					message.what = 10202;
				}
				data.putString("province_key", province);
				data.putInt("province_index_key", index);
				message.setData(data);

				Log.d("PhoneBatRechargeDoneActivity", "doInBackground:"
						+ province + " : " + index);

				activity.handler.sendMessage(message);
			} catch (JSONException e) {
				activity.handler.sendEmptyMessage(102);
				e.printStackTrace();
			}
		}
	}
}
