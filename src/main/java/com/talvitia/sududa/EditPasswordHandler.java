/*
 * Handles password-change results on the main thread. Each message first dismisses the activity's
 * dialog, and then the code picks a toast. On 1005 the new encoded password is stored in the
 * application object and in the local database for the current username before the screen
 * finishes. On 1002 the password fields are also cleared, and on 1011 the push_right animation
 * pair is recorded before finishing.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvitia.sududa.database.DataHelper;
import com.talvitia.sududa.bean.Coordinate;

final class EditPasswordHandler extends Handler {
	final EditPasswordActivity activity;

	EditPasswordHandler(EditPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.cancelDialog();
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 101:
			activity.showToast(R.string.check_conn);
			break;
		case 102:
			activity.showToast(R.string.conn_error_in_server);
			break;
		case 1002:
			activity.tips = bundle.getString("tips");
			EditPasswordActivity.clearPasswordEdits(activity);
			activity.showToast(activity.tips);
			break;
		case 1005:
			activity.tips = bundle.getString("tips");
			// This reads the activity's encodedPassword, so that field must already hold the new
			// value when the message arrives.
			activity.mApplication.setPassword(activity.encodedPassword);
			DataHelper dataHelper = new DataHelper(activity.activity);
			Log.d("EditPassword", activity.mApplication.getUsername());
			dataHelper.updateLoginPassword(activity.mApplication.getUsername(), 
					activity.encodedPassword, "2");

			activity.showToast(activity.tips);
			activity.activity.finish();
			break;
		case 1006:
			activity.tips = bundle.getString("tips");
			activity.showToast(activity.tips);
			break;
		case 1011:
			activity.tips = bundle.getString("tips");
			// The animation pair is recorded before finish() is called on the activity.
			Coordinate.set(R.anim.push_right_in, 
					R.anim.push_right_out);
			activity.showToast(activity.tips);
			activity.activity.finish();
			break;
		default:
			break;
		}
	}
}
