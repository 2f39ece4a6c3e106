/*
 * Applies activation-request results to UseActivationCodeActivity. Every message first closes the
 * progress dialog and copies the Bundle's status and tips into the activity. Each handled case
 * re-enables the activate button. Code 1011 shows the tips in a message dialog, and 1002 shows
 * them in a toast after a fixed prefix.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class UseActivationHandler extends Handler
{
	private final UseActivationCodeActivity activity;
	
	UseActivationHandler(UseActivationCodeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		activity.cancelDialog();
		Bundle b = msg.getData();
		// Empty messages such as 101 and 102 carry no keys, so status and tips become null here.
		activity.status = b.getString("status");
        activity.tips = b.getString("tips");
        JSONObject jsobj;
		switch (msg.what)
		{
			case 101:
				activity.activateButton.setClickable(true);
				activity.showToast(R.string.check_conn);
				break;
			case 102:
				activity.activateButton.setClickable(true);
				activity.showToast(R.string.conn_error_in_server);
				break;
			case 1002:
				activity.showToast("激活失败：" + activity.tips);
				activity.activateButton.setClickable(true);
				break;
			case 1011:
				try {
                    jsobj = new JSONObject(b.getString("jsonobject"));
					Log.d("UseActivationCodeActivity", jsobj.toString());
                } catch (JSONException e) {
					activity.showToast(R.string.conn_error_in_server);
					activity.activateButton.setClickable(true);
					e.printStackTrace();
					// This break skips the message dialog, so a malformed reply shows only the
					// error toast.
					break;
                }

				activity.showMessageDialog(activity.tips);
				activity.activateButton.setClickable(true);
				break;
			default:
				break;
		}
	}
}
