/*
 * Reacts to results of the phone-binding request for BindingPhoneActivity. Codes 101, 102 and 1002
 * end in a toast. Code 1011 opens CompleteBindingActivity with the user name, the entered phone
 * and the pay password.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class BindingPhoneHandler extends Handler {
    private final BindingPhoneActivity activity;

    BindingPhoneHandler(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // This runs before the switch, so every message unlocks the next button and closes the
        // dialog, even a code that has no case.
        activity.nextButton.setClickable(true);
        activity.cancelDialog();
        switch (msg.what) {
            case 101:
                activity.showToast(R.string.check_conn);
                break;
            case 102:
                activity.showToast(R.string.conn_error_in_server);
                break;
            // Clears the password field and shows the server's tips text.
            case 1002:
                activity.passwordEdit.setText("");
                activity.tips = data.getString("tips");
                activity.showToast(activity.tips);
                break;
            case 1011:
                // The next screen is started for a result with request code 0, so its outcome
                // comes back to the activity's onActivityResult.
                Intent intent = new Intent(activity, CompleteBindingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_name", activity.mApplication.getUsername());
                bundle.putString("phone", activity.phoneEdit.getText()
                        .toString());
                // The password field's raw text is passed on unchanged under "pay_password".
                bundle.putString("pay_password", activity.passwordEdit.getText().toString());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 0);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }
}
