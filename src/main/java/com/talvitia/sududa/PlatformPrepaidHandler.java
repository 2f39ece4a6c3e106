/*
 * Turns background results into UI changes on the platform order screen. Each message first ends
 * the loading dialog and copies the bundle's status and tips into the activity, so every branch
 * sees the latest values. Those values are null when the message carries no such entries. The what
 * code then picks a toast, the confirm or result dialog, shop link setup or the popup.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.talvitia.sududa.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

final class PlatformPrepaidHandler extends Handler {
	final PlatformPrepaidActivity activity;

	PlatformPrepaidHandler(final PlatformPrepaidActivity platformPrepaidActivity) {
		this.activity = platformPrepaidActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.cancelDialog();
		Bundle data = message.getData();
		activity.status = data.getString("status");
		activity.tips = data.getString("tips");
		switch (message.what) {
		case 8:
			activity.progressDialog.cancel();
			activity.showToast(activity.tips);
			break;
		case 5:
			activity.progressDialog.cancel();
			break;
		case 7:
			activity.progressDialog.cancel();
			break;
		case 1011:
			JSONObject object = null;

			try {
				object = new JSONObject(data.getString("jsonobject"));
				String title = activity.getStr(R.string.platform_am_tip_title);
				String cancel = activity.getStr(R.string.platform_am_tip_btn_yes);
				String ok = activity.getStr(R.string.platform_am_tip_btn_no);
				// Status "5" only asks for confirmation and leaves the fields and the button
				// untouched. Any other status records the price and locked balance, stores the
				// balance if it is valid, then shows the result dialog and clears the order
				// number.
				if (activity.status.equals("5")) {
					activity.showConfirmDialog(title, activity.tips,
							cancel, ok);
					break;
				} else {
					activity.amount = object.getString("price");
					activity.balance = object.getString("balance_lock");
					String balance = object.getString("balance");

					// 记录账户余额
					if (activity.isValidBalance(balance))
						activity.mApplication.setBalance(balance);
				}
			} catch (JSONException e) {
				activity.showToast(R.string.conn_error_in_server);
				e.printStackTrace();
				activity.rechargeButton.setClickable(true);
				break;
			}
			activity.showResultDialog(activity.tips);
			activity.orderNumEdit.setText("");
			activity.rechargeButton.setClickable(true);
			break;
		case 1002:
			NetworkManager client = NetworkManager.getInstance();
			// The formatted text overwrites activity.tips, which keeps it until the next message
			// resets it at the top of this method.
			activity.tips = client.formatStatusText(activity.status,
					activity.tips);
			activity.showToastLong(activity.tips);
			activity.rechargeButton.setClickable(true);
			break;
		case 101:
			activity.rechargeButton.setClickable(true);
			activity.showToast(R.string.check_conn);
			break;
		case 102:
			activity.rechargeButton.setClickable(true);
			activity.showToast(R.string.conn_error_in_server);
			break;
		case 1009:
			activity.cancelDialog();
			Log.d("", "INIT_SHOPURL_SUCCESS");
			activity.taobaoUrl = activity.mApplication.getTaobaoUrl();
			activity.paipaiUrl = activity.mApplication.getPaipaiUrl();
			Log.e("PlatformPrepaidActivity", "taobao:" + activity.taobaoUrl
					+ " paipai:" + activity.paipaiUrl);
			// A URL counts as set only when it is neither null nor empty. Because equals returns
			// false for a null argument, the null check still decides that case. A set paipai URL
			// also reveals orView.
			if (!"".equals(activity.taobaoUrl) && activity.taobaoUrl != null) {
				activity.taobaoView.setVisibility(View.VISIBLE);
				activity.taobaoView.setOnClickListener(activity);
			}

			if (!"".equals(activity.paipaiUrl) && activity.paipaiUrl != null) {
				activity.orView.setVisibility(View.VISIBLE);
				activity.paipaiView.setVisibility(View.VISIBLE);
				activity.paipaiView.setOnClickListener(activity);
			}

			break;
		case 1010:
			activity.showToast(activity.tips);
			break;
		case 9:
			// The popup is shown only if it is not already showing. It is anchored to the order
			// field and shifted left by the drawable's width and up by half the field's height.
			if (!activity.popupWindow.isShowing()) {
				activity.popupWindow.showAsDropDown(activity.orderNumEdit,
						-activity.drawable.getIntrinsicWidth(), -activity.orderNumEdit.getHeight() / 2);
			}
			break;
		case 44:
			activity.submitOrder();
			break;
		case 45:
			activity.showToast(activity.tips);
			activity.cancelDialog();
			break;
		}
	}
}
