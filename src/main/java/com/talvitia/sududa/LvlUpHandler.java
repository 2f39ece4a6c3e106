/*
 * Applies LvlUpActivity's results on the handler's thread, closing the dialog first for every
 * message. 5 and 7 close progressDialog. 101, 102 and 1002 make submitButton clickable again with
 * a toast, and 1002 also empties the payment password field. 1011 updates the level and balance in
 * mApplication from the reply's JSON and then shows the confirm dialog with tips.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class LvlUpHandler extends Handler {
	final LvlUpActivity activity ;

	LvlUpHandler(final LvlUpActivity activity) {
		this.activity = activity ;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.cancelDialog();
		Bundle data = msg.getData();
		// The tips text and status of every message are stored in tips and orderStatus, each
		// null when the message has none.
		this.activity.tips = data.getString("tips");
		this.activity.orderStatus = data.getString("status");
		switch (msg.what) {
		case 5: 
			this.activity.progressDialog.cancel();
			break;
		case 7:
			this.activity.progressDialog.cancel();
			break;
		case 101: 
			this.activity.submitButton.setClickable(true);
			this.activity.showToast(R.string.check_conn);
			break;
		case 102: 
			this.activity.submitButton.setClickable(true);
			this.activity.showToast(R.string.conn_error_in_server);
			break;
		case 1002:
			this.activity.showToast(this.activity.tips);
			this.activity.payPwdEdit.setText("");
			this.activity.submitButton.setClickable(true);
			break;
		case 1011:
			try {
				JSONObject jsonObject = new JSONObject(data.getString("jsonobject"));
				// "balance" is read first, so a reply without it reaches the catch before either
				// value is stored.
				String balance = jsonObject.getString("balance");
				if (jsonObject.has("power")) {
					String power = jsonObject.getString("power");
					// The level is only ever raised: with a stored level of "3", a power of "5" is
					// stored and a power of "2" is ignored; an empty power is skipped.
					if (!power.equals("") && Integer.parseInt(power) > Integer.parseInt(this.activity.mApplication.getUserLevel()))
						this.activity.mApplication.setUserLevel(power);
				}
				// balance is stored only when isValidBalance accepts it.
				if (this.activity.isValidBalance(balance)) {
					this.activity.mApplication.setBalance(balance);
				}
			} catch (JSONException e1) {
				// On a JSON error the confirm dialog is not shown; the early return skips it.
				this.activity.showToast(R.string.conn_error_in_server);
				this.activity.submitButton.setClickable(true);
				e1.printStackTrace();
				return;
			}
			this.activity.showConfirmDialog(this.activity.tips);
			this.activity.submitButton.setClickable(true);
			break;
		}
	}
}
