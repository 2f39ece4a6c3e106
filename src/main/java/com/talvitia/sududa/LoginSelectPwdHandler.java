/*
 * Handles results for LoginSelectPwdActivity, closing its dialog before every message. 101 and 102
 * show the connection or server toast. 1003 opens GetBackPasswordActivity with "do" set to
 * "findpass?" and "account" set to the activity's username. 1004 stores and shows the server's
 * tips.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class LoginSelectPwdHandler extends Handler {
	final LoginSelectPwdActivity activity ;

	LoginSelectPwdHandler(final LoginSelectPwdActivity activity) {
		this.activity = activity ;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.cancelDialog();
		switch (msg.what) {
		case 101: 
			this.activity.showToast(R.string.check_conn);
			break;
		case 102: 
			this.activity.showToast(R.string.conn_error_in_server);

			break;
		case 1003:
			
			Intent intent = new Intent(this.activity.activity, GetBackPasswordActivity.class);
			Bundle extras = new Bundle();
			extras.putString("do", "findpass?");
			extras.putString("account", this.activity.username);
			intent.putExtras(extras);
			// state is written to the log but is not part of the intent's extras.
			Log.d("LoginSelectPwd", "which:" + this.activity.state);
			this.activity.startActivity(intent);
			break;

		case 1004:
			this.activity.tips = msg.getData().getString("tips");
			this.activity.showToast(this.activity.tips);
			break;
		}
	}
}
