/*
 * Turns codes from the unbind request and countdown threads into UI updates. Every message
 * re-enables bindingButton, closes the dialog and replaces tips with the bundle's value when that
 * value is non-empty. Codes 1, 5 and 6 drive the auth code button through its countdown. Code 1003
 * shows a success toast, stores phone number "0" and finishes with result code 15.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class UnBindPhoneHandler extends Handler {
    final UnBindPhoneActivity activity;

    UnBindPhoneHandler(UnBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.bindingButton.setClickable(true);
        Bundle bundle = msg.getData();
        String tips = bundle.getString("tips");
        // A null or empty tips value keeps the earlier tips. That way codes 2 and 1004
        // show text the request thread stored before posting.
        if (tips != null && !"".equals(tips))
            activity.tips = tips;
        activity.cancelDialog();
        switch (msg.what) {
        case 1:
            // Code 1 locks the auth code button while the countdown started by the request thread
            // runs, and code 5 unlocks it.
            activity.authCodeButton.setClickable(false);
            break;
        case 2:
            activity.showToast(activity.tips);
            activity.authCodeButton.setClickable(true);
            break;
        case 1003:
            activity.showToast("解绑成功！");
            activity.mApplication.setPhoneNumber("0");
            Intent intent = new Intent(activity.activity, UserInfoActivity.class);
            activity.setResult(15, intent);
            activity.activity.finish();
            break;
        case 5:
            activity.authCodeButton.setText("点此重新获取");
            // Code 5 arrives when the countdown reaches zero, and resetting to 60 readies the next
            // countdown.
            activity.countdownSeconds = 60;
            activity.authCodeButton.setEnabled(true);
            activity.authCodeButton.setClickable(true);
            break;
        case 101:
            activity.showToast(R.string.check_conn);
            break;
        case 102:
            activity.showToast(R.string.conn_error_in_server);
            break;
        case 6:
            // Each 6 tick labels the button with the remaining seconds, for example 42 followed by
            // the fixed suffix.
            activity.authCodeButton.setText(activity.countdownSeconds + "秒后重新获取");
            break;
        case 1004:
            activity.cancelDialog();
            activity.showToast(activity.tips);
            break;
        }
    }
}
