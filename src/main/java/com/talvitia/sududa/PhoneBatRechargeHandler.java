/*
 * Turns worker-thread messages into UI changes on the batch phone recharge screen. Each message
 * first dismisses the loading dialog, then its what code picks the branch: a network or server
 * toast, an error whose tips text chooses an install dialog, an upgrade dialog or a toast, a
 * recharge result that stores the balance and shows a result dialog, or a phone lookup result
 * written into one of five rows.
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

final class PhoneBatRechargeHandler extends Handler {
	final PhoneBatRechargeDoneActivity activity;

	PhoneBatRechargeHandler(final PhoneBatRechargeDoneActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle data = message.getData();
		String status = data.getString("status");
		String tips = data.getString("tips");
		activity.cancelDialog();
		switch (message.what) {
		case 101:
			Toast.makeText(activity.activity, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
			break;
		case 102:
			Toast.makeText(activity.activity, "服务器忙，请稍候重试！", Toast.LENGTH_SHORT).show();
			break;
		case 1002:
			// Tips containing 证书 open the install dialog and reset counter to 0. Tips containing
			// 权限 open the upgrade dialog. Other tips show a toast only while rechargeDone is true;
			// otherwise nothing is shown and the button is not re-enabled here.
			if (tips.contains("证书")) {
				if (activity.rechargeClient == null)
					activity.rechargeClient = NetworkManager.getInstance();
				activity.rechargeClient
						.showInstallDialog(activity.activity, tips);
				activity.rechargeButton.setClickable(true);
				activity.counter = 0;
			} else if (tips.contains("权限")) {
				NetworkManager client = NetworkManager.getInstance();
				DialogInterface.OnClickListener listener = new PhoneBatServiceChatListener(
						PhoneBatRechargeHandler.this);
				client.showUpgradeDialog(activity.activity, tips, listener);
				activity.rechargeButton.setClickable(true);
			} else if (activity.rechargeDone) {
				Log.d("PhoneBatRechargeDoneActivity", "post_error");
				activity.showToast(tips);
				activity.rechargeButton.setClickable(true);
			}
			break;
		case 1011:
			JSONObject object;

			System.out.println("mSubmitIndex:" + this.activity.counter);
			// counter counts every success message, even one that is then ignored. Only the first
			// success after a submission is handled, because the branch ends by setting
			// rechargeDone to false.
			this.activity.counter++;
			System.out.println(this.activity.rechargeDone);
			if (!this.activity.rechargeDone)
				break;
			try {
				object = new JSONObject(data.getString("jsonobject"));
				Log.d("PhoneBatRechargeDoneActivity", object.toString());
				String balance = object.getString("balance");
				// The balance is stored only when isValidBalance accepts it.
				if (activity.isValidBalance(balance))
					activity.mApplication.setBalance(balance);
			} catch (JSONException je) {
				// A malformed response ends the branch here, so no result dialog appears, the
				// password is kept and rechargeDone stays true.
				this.activity.showToast(R.string.conn_error_in_server);
				activity.rechargeButton.setClickable(true);
				je.printStackTrace();
				break;
			}

			NetworkManager.getInstance();
			String resultText = NetworkManager.formatStatusText(status, tips);
			this.activity.showResultDialog(resultText, status);
			this.activity.payPassword.setText("");
			this.activity.rechargeButton.setClickable(true);
			this.activity.rechargeDone = false;
			break;
		case 10201:
			String province;
			int index;

			province = data.getString("province_key");
			index = data.getInt("province_index_key");

			Log.d("PhoneBatRechargeDoneActivity", "GET_GET_PHONE_ATT_SUCESS:"
					+ province + " : " + index);

			// A null or blank province becomes the placeholder text 号码有误 before it is passed on
			// and shown.
			if ((province == null) || ("".equals(province.trim())))
				province = "号码有误";

			this.activity.onPhoneChecked(index, province);

			Log.d("PhoneBatRechargeDoneActivity", "GET_GET_PHONE_ATT_SUCESS:"
					+ province + " : " + index);
			// The bundle's index picks which of the five province fields to fill. Values outside 0
			// to 4 update nothing, though onPhoneChecked has already been called with them.
			switch (index) {
			case 0:
				this.activity.provinceOne.setText(province);
				break;
			case 1:
				this.activity.provinceTwo.setText(province);
				break;
			case 2:
				this.activity.provinceThree.setText(province);
				break;
			case 3:
				this.activity.provinceFour.setText(province);
				break;
			case 4:
				this.activity.provinceFive.setText(province);
				break;
			}

			break;
		case 10202:
			String province1;
			int index1;

			province1 = data.getString("province_key");
			index1 = data.getInt("province_index_key");
			if ((province1 == null) || ("".equals(province1.trim())))
				province1 = "号码有误";

			// Same row selection as the success case, but the channel field also gets 号码不支持, and
			// onPhoneChecked is not called.
			switch (index1) {
			case 0:
				this.activity.provinceOne.setText(province1);
				this.activity.channelOne.setText("号码不支持");
				break;
			case 1:
				this.activity.provinceTwo.setText(province1);
				this.activity.channelTwo.setText("号码不支持");
				break;
			case 2:
				this.activity.provinceThree.setText(province1);
				this.activity.channelThree.setText("号码不支持");
				break;
			case 3:
				this.activity.provinceFour.setText(province1);
				this.activity.channelFour.setText("号码不支持");
				break;
			case 4:
				this.activity.provinceFive.setText(province1);
				this.activity.channelFive.setText("号码不支持");
				break;
			}

			break;
		}
	}
}
