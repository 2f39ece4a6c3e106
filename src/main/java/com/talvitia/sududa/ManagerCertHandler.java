/*
 * Applies ManagerCertActivity's background results to its views, closing the dialog before every
 * message. 3 and 4 report certificate install success or failure using the tips set by
 * ManagerCertRequestThread. 5 and 6 come from ManagerCertCountdownThread and drive the auth-code
 * button's text. 101 and 102 are connection and server errors. 1003 and 1004 handle a code being
 * sent or rejected.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ManagerCertHandler extends Handler {
	final ManagerCertActivity activity ;

	ManagerCertHandler(final ManagerCertActivity activity) {
		this.activity = activity ;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		this.activity.cancelDialog();
		switch (msg.what) {

		case 3: // 证书安装

			this.activity.cancelDialog();
			this.activity.certStatusImage.setImageDrawable(this.activity.mResources.getDrawable(R.drawable.installed_cert));
			this.activity.authCodeButton.setText("点此获取手机验证码");
			this.activity.showInstalledState();
			this.activity.authCodeButton.setClickable(true);
			// tips holds the server text, set before 3 is sent.
			Toast.makeText(this.activity.activity, this.activity.tips, Toast.LENGTH_SHORT).show();
			break;

		case 4: // 证书安装错误
			this.activity.cancelDialog();
			this.activity.certStatusImage.setImageDrawable(this.activity.mResources.getDrawable(R.drawable.un_install_cert));
			this.activity.authCodeButton.setClickable(true);
			this.activity.showToast(this.activity.tips);
			break;

		case 5: // 倒计时结束

			this.activity.authCodeButton.setText("点此重新获取");
			// countdown returns to 60 once the countdown thread has stopped, ready for the next
			// request.
			this.activity.countdown = 60;
			this.activity.authCodeButton.setClickable(true);
			break;

		case 6: // 倒计时

			// Reads the value the countdown thread has just decremented, so a countdown of 59
			// shows 59 ahead of the resend text.
			this.activity.authCodeButton.setText(this.activity.countdown + "秒后重新获取");
			break;

		case 101:
			this.activity.authCodeButton.setClickable(true);
			this.activity.showToast(R.string.check_conn);
			break;
		case 102:
			this.activity.authCodeButton.setClickable(true);
			this.activity.showToast(R.string.conn_error_in_server);
			break;

		case 1003: // 验证码已发送
			// 1003 (the code was sent) closes the progress dialog and starts the countdown.
			this.activity.progressDialog.cancel();
			ManagerCertActivity.startCountdown(this.activity);
			break;

		case 1004: // 证书安装：验证码输入错误
			this.activity.tips = data.getString("tips");
			this.activity.showToast(this.activity.tips);
			this.activity.authCodeEdit.setText("");
			this.activity.authCodeButton.setClickable(true);
			break;
		}
	}
}
