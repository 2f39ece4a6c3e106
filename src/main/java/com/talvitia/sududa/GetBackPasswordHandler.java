/*
 * Receives password-recovery events on the main thread from the request thread (3 for success, 4
 * for failure) and from the countdown thread (6 on each tick, 5 at zero). Every message first
 * cancels the activity's dialog. Code 1003 starts the countdown, and 6 writes the remaining
 * seconds into the auth-code button. Code 5 resets the counter and makes the button clickable
 * again.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class GetBackPasswordHandler extends Handler {
	final GetBackPasswordActivity activity;
	
	GetBackPasswordHandler(GetBackPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle bundle = msg.getData();

		activity.cancelDialog();

		switch (msg.what) {
		// 3 is success from the request thread. For a "pass" action, the typed account and new
		// password go back to the caller before finishing; only the account is logged.
		case 3:
			activity.progressDialog.cancel();
			activity.showToast(activity.tips);
			Log.d("GetBackPass", "servlet:" + activity.action);
			if (activity.action.contains("pass")) {
				Intent intent = new Intent(activity.activity,
						LoginActivity.class);
				Log.d("GetBackPass",
						"servlet:" + activity.action
						+ activity.accountEdit
						.getText().toString());
				intent.putExtra("account", activity.accountEdit
						.getText().toString());
				intent.putExtra("reg_password",
						activity.newPwdEdit.getText().toString());
				// setResult runs before finish, so the caller gets RESULT_OK together with these
				// extras.
				activity.setResult(Activity.RESULT_OK, intent);
			}
			activity.activity.finish();
			break;
		case 4:
			activity.progressDialog.cancel();
			activity.showToast(activity.tips);
			break;
		case 5:
			// The count is reset to 60 here because the countdown thread stops after sending 5,
			// which leaves the next countdown ready to start.
			activity.countdownSeconds = 60;
			activity.getAuthCodeButton.setText("点此重新获取");
			activity.getAuthCodeButton.setClickable(true);
			break;
		case 6:
			activity.getAuthCodeButton.setText(activity.countdownSeconds
					+ "秒后重新获取");
			break;
		case 101:
			activity.showToast(R.string.check_conn);
			break;
		case 102:
			activity.showToast(R.string.conn_error_in_server);
			break;
		case 1003:
			GetBackPasswordActivity.startCountdown(activity);
			break;
		case 1004:
			activity.tips = bundle.getString("tips");
			activity.showToast(activity.tips);
			break;
		default:
			break;
		}
	}
}
