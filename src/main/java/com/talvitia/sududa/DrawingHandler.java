/*
 * Handles request results on the main thread for the drawing screen. Each message first cancels
 * the activity's dialog and copies the bundle's status and tips into the activity, and then the
 * message code picks the reaction. Codes 101 and 102 report connection and server errors. Code
 * 1002 is a failure that shows a prompt or a toast. Code 1011 is a success that may store the
 * returned balance and shows the order detail dialog.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.talvitia.sududa.net.NetworkManager;

final class DrawingHandler extends Handler {
	final DrawingActivity activity;

	DrawingHandler(DrawingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.cancelDialog();
		Bundle bundle = msg.getData();

		// These are read before the switch for every code, so the activity always holds the latest
		// message's status and tips.
		activity.orderStatus = bundle.getString("status");
		activity.tips = bundle.getString("tips");

		JSONObject jsonObject = null;
		switch (msg.what) {
		case 5:
			activity.loadingDialog.cancel();
			break;
		case 7:
			activity.loadingDialog.cancel();
			break;
		case 101:
			activity.drawingButton.setClickable(true);
			activity.showToast(R.string.check_conn);
			break;
		case 102:
			activity.drawingButton.setClickable(true);
			activity.showToast(R.string.conn_error_in_server);
			break;
		case 1002:
			// Tips containing the certificate keyword open the install dialog and clear the
			// password field. Any other tips text is shown as a long toast.
			if (activity.tips.contains("证书")) {
				NetworkManager.getInstance().showInstallDialog(activity.activity, activity.tips);
				activity.passwordEdit.setText("");
				activity.drawingButton.setClickable(true);
			} else {
				activity.showToastLong(activity.tips);
				activity.drawingButton.setClickable(true);
			}
			break;
		case 1011:
			try {
				jsonObject = new JSONObject(bundle.getString("jsonobject"));
				String balance = jsonObject.getString("balance");
				// Balance is stored only when isValidBalance accepts it.
				if (activity.isValidBalance(balance)) {
					activity.mApplication.setBalance(balance);
				}
			} catch (JSONException e) {
				activity.showToast(R.string.conn_error_in_server);
				activity.drawingButton.setClickable(true);
				e.printStackTrace();
				// On a parse failure this break leaves the switch early, so the detail dialog is
				// not shown and the password text is kept.
				break;
			}
			activity.showOrderDetailDialog(activity.tips);
			activity.passwordEdit.setText("");
			activity.drawingButton.setClickable(true);
			break;
		default:
			break;
		}
	}
}
