/*
 * Turns background results into UI changes on the QQ and games order screen. Each message ends the
 * loading dialog and copies status and tips into the activity first. Every failure path then
 * re-enables prepaidButton so the user can retry.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.talvitia.sududa.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

final class QQGamesHandler extends Handler {
	final QQorGamesActivity activity;

	QQGamesHandler(final QQorGamesActivity tencentActivity) {
		this.activity = tencentActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.cancelDialog();
		Bundle data = message.getData();
		activity.orderStatus = data.getString("status");
		activity.tips = data.getString("tips");
		switch (message.what) {
		case 101:
			activity.prepaidButton.setClickable(true);
			Toast.makeText(activity.activity, "连接失败，请检查网络！", Toast.LENGTH_SHORT)
					.show();
			break;
		case 102:
			activity.prepaidButton.setClickable(true);
			activity.showToast("服务器忙，请稍后重试！");
			break;
		case 1002:
			DialogInterface.OnClickListener listener;
			activity.tips = data.getString("tips");
			// Tips containing 证书 open the install dialog, and tips containing 权限 open the upgrade
			// dialog with a chat listener. Any other tips only re-enable the button, with no
			// message.
			if (activity.tips.contains("证书")) {
				NetworkManager.getInstance().showInstallDialog(activity.activity,
						activity.tips);
				activity.prepaidButton.setClickable(true);
			} else if (activity.tips.contains("权限")) {
				NetworkManager client = NetworkManager.getInstance();
				listener = new QQGamesServiceChatListener(this);
				client.showUpgradeDialog(activity.activity,
						activity.tips, listener);
				activity.prepaidButton.setClickable(true);
			} else {
				activity.prepaidButton.setClickable(true);
			}
			break;
		case 1011:
			JSONObject jsonobject;
			try {
				String balance;
				jsonobject = new JSONObject(data.getString("jsonobject"));
				Log.d("TencentActivity", jsonobject.toString());
				// getString throws when balance is missing, which ends the branch with a
				// server-busy toast and no order dialog.
				balance = jsonobject.getString("balance");

				// 记录账户余额
				if (activity.isValidBalance(balance)) {
					activity.mApplication.setBalance(balance);
				}
			} catch (JSONException e) {
				activity.showToast("服务器忙，请稍后重试！");
				activity.prepaidButton.setClickable(true);
				e.printStackTrace();
				break;
			}
			NetworkManager.getInstance();
			// The formatted status text replaces tips before the order dialog shows it, and the
			// password is cleared afterwards.
			activity.tips = NetworkManager.formatStatusText(
					activity.orderStatus, activity.tips);
			activity.showOrderDialog(activity.tips);
			activity.passwordEdit.setText("");
			activity.prepaidButton.setClickable(true);

			break;
		case 5:
			activity.progressDialog.cancel();
			break;
		case 7:
			activity.progressDialog.cancel();
			break;
		case 1021:
			// Clears only the password field; the button state is left as it is.
			activity.passwordEdit.setText("");
			break;
		}
	}
}
