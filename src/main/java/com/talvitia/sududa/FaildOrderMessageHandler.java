/*
 * Handles failed-order results on the main thread and cancels the activity's dialog first on every
 * message. On 1005 it parses the bundle's JSON and passes its list string to parseOrderList
 * through responseBody. Codes 101, 102 and 1006 show toasts, 1012 refreshes the list adapter, and
 * 1021 reports that there are no more records.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class FaildOrderMessageHandler extends Handler {
	final FaildOrderMessageActivity activity;

	FaildOrderMessageHandler(FaildOrderMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.cancelDialog();

		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 101:
			Toast.makeText(activity.activity, R.string.check_conn, 
					Toast.LENGTH_SHORT).show();
			break;
		case 102:
			Toast.makeText(activity.activity, R.string.conn_error_in_server, 
					Toast.LENGTH_SHORT).show();
			break;
		case 1005:
			activity.tips = bundle.getString("tips");
			try {
				JSONObject jsonObject = 
						new JSONObject(bundle.getString("jsonobject"));
				// responseBody must be set before parseOrderList reads it. A missing list key or
				// bad JSON leads to the server-error toast instead.
				activity.responseBody = jsonObject.getString("list");
				activity.parseOrderList();
			} catch (JSONException e) {
				Toast.makeText(activity.activity, R.string.conn_error_in_server, 
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		case 1006:
			activity.tips = bundle.getString("tips");
			Toast.makeText(activity.activity, activity.tips, 
					Toast.LENGTH_SHORT).show();
			break;
		case 1012:
			activity.cancelDialog();
			System.out.println();
			// This makes the list redraw from the adapter's current data.
			activity.orderAdapter.notifyDataSetChanged();
			break;
		case 1021:
			Toast.makeText(activity.activity, "已无更多记录！", 
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
