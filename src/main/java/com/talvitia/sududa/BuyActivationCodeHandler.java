/*
 * Applies the results of an activation-code purchase to the buy screen on the handler's thread.
 * Each message first cancels the activity's dialog and loads status and tips from the bundle. The
 * what code then picks a toast, the network manager's install dialog, or the order dialog. Every
 * handled code re-enables buyButton, while unknown codes leave it as it is.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvitia.sududa.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyActivationCodeHandler extends Handler {
	final BuyActivationCodeActivity activity;
	
	BuyActivationCodeHandler(BuyActivationCodeActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.cancelDialog();
		Bundle data = message.getData();
		// The status and tips are copied from the bundle before dispatch, so even ignored codes
		// overwrite orderStatus and tips.
		activity.orderStatus = data.getString("status");
		activity.tips = data.getString("tips");
		switch(message.what) {
		case 101:
			activity.buyButton.setClickable(true);
			activity.showToast(R.string.check_conn);
			break;
		case 102:
			activity.buyButton.setClickable(true);
			activity.showToast(R.string.conn_error_in_server);
			break;
		case 1002:
			activity.tips = data.getString("tips");
			// A tips text containing "证书" opens the install dialog instead of the failure toast.
			if (activity.tips.contains("证书")) {
				NetworkManager.getInstance().showInstallDialog(activity.activity, activity.tips);
				activity.buyButton.setClickable(true);
			} else {
				activity.showToastLong("采购失败：" + activity.tips);
				activity.buyButton.setClickable(true);
			}
			break;
		case 1011:
			try {
				// The reply arrives as a JSON string under "jsonobject". If it fails to parse or
				// has no balance, the catch breaks out before the order dialog and the password
				// reset.
				JSONObject json = new JSONObject(data.getString("jsonobject"));
				Log.d("BuyActivationCodeActivity",json.toString());
				String balance = json.getString("balance");
				// Stores the balance only when isValidBalance accepts it.
				if(activity.isValidBalance(balance)) {
					activity.mApplication.setBalance(balance);
				}
			} catch (JSONException e) {
				activity.showToast(R.string.conn_error_in_server);
				activity.buyButton.setClickable(true);
				e.printStackTrace();
				break;
			}
			// On success, formatStatusText merges status and tips into the dialog text, and the
			// password field is cleared for the next purchase.
			activity.tips = NetworkManager.formatStatusText(activity.orderStatus, activity.tips);
			activity.showOrderDialog(activity.tips);
			activity.passwordEdit.setText("");
			activity.buyButton.setClickable(true);
			break;
		default:
			break;
		}
	}
}
