/*
 * Applies the results of the phone-binding screen's background work to its views on the handler's
 * thread. Every message first cancels the dialog and re-enables bindButton. The what code then
 * updates the auth-code countdown, shows a toast, or stores the phone number from the extras, sets
 * RESULT_OK and closes the screen.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class CompleteBindingHandler extends Handler {
	final CompleteBindingActivity activity;
	
	CompleteBindingHandler(CompleteBindingActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle data = message.getData();
		activity.cancelDialog();
		activity.bindButton.setClickable(true);
		switch(message.what) {
		case 1:
			// Code 1 is a countdown tick: a countdownSeconds of 42 shows "42秒后重新获取".
			activity.getAuthCodeButton.setText(activity.countdownSeconds+"秒后重新获取");
			break;
		case 2:
			activity.progressDialog.cancel();
			// Codes 2, 3 and 6 show tips already stored on the activity, while 1002, 1003 and 1004
			// read fresh tips from the bundle.
			activity.showToast(activity.tips);
			activity.mApplication.setPhoneNumber(activity.extras.getString("phone"));
			// RESULT_OK tells the caller the phone was bound before this screen closes.
			activity.setResult(Activity.RESULT_OK);
			activity.activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case 3:
			activity.progressDialog.cancel();
			activity.showToast(activity.tips);
			break;
		case 4:
			// Code 4 ends the countdown: it restores 60 seconds for the next start and makes the
			// button clickable again.
			activity.countdownSeconds = 60;
			activity.getAuthCodeButton.setText("点此重新获取");
			activity.getAuthCodeButton.setClickable(true);
			break;
		case 5:
			activity.startCountdown();
			break;
		case 6:
			activity.showToast(activity.tips);
			break;
		case 101:
			activity.showToast("连接失败，请检查网络！");
			break;
		case 102:
			activity.showToast("服务器忙，请稍后再重试！");
			break;
		case 1004:
			activity.cancelDialog();
			// falls through
		case 1002:
			activity.tips = data.getString("tips");
			activity.showToast(activity.tips);
			break;
		case 1003:
			activity.tips = data.getString("tips");
			activity.showToast(activity.tips);
			activity.mApplication.setPhoneNumber(activity.extras.getString("phone"));
			activity.setResult(Activity.RESULT_OK);
			activity.activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case 1011:
			activity.startCountdown();
			break;
		}

	}
}
