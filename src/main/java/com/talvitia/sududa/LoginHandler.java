/*
 * Routes LoginActivity's result codes to view and state updates on the handler's thread, including
 * the 101 and 102 codes that LoginRunnable and LoginInitRunnable post on failure. Most failure
 * paths close the progress dialog, make loginButton clickable again and show a toast. Case 7
 * parses or reuses loginJson and starts the background task. Case 9 swaps the login view for the
 * safe-card view. Case 1005 marks the card as verified and then posts 7 again. Case 1007 stores
 * the server's version info and clock offset in mApplication.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.talvitia.sududa.net.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginHandler extends Handler {
	final LoginActivity activity ;

	LoginHandler(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		switch (msg.what) {

		case 2: // 登录请求失败
			String tips = msg.getData().getString("tips");
			this.activity.showToast(tips);
			this.activity.loginButton.setClickable(true);
			this.activity.cancelDialog();
			break;
		case 3: // 读取历史成功
			this.activity.accountPopup.dismiss();
			this.activity.accountEdit.setText(msg.getData().getString("username"));
			this.activity.passwordEdit.setText(msg.getData().getString("password"));
			this.activity.account = msg.getData().getString("username");
			this.activity.password = msg.getData().getString("password");
			this.activity.readFromSave = true;
			break;
		case 7:
			try { 
				// The bundle is parsed only while loginJsonLoaded is false; otherwise the stored
				// loginJson is reused and "login_json" is not read.
				if (!this.activity.loginJsonLoaded)
					this.activity.loginJson = new JSONObject(msg.getData().getString("login_json"));

				// A loginJson without "u" throws into the catch, which posts 8 (close the dialog
				// and show the long connection toast) instead of starting the background task.
				this.activity.account = this.activity.loginJson.getString("u");

				this.activity.loginButton.setClickable(true);
			} catch (JSONException e) {
				this.activity.loginButton.setClickable(true);
				this.activity.handler.sendEmptyMessage(8);
				
				e.printStackTrace();
				return;
			}
			// Reached only when no JSONException was thrown, because the catch returns early.
			this.activity.startBackgroundTask();
			break;
		case 8: 
			this.activity.cancelDialog();
			this.activity.showToastLong(R.string.check_conn);
			break;

		case 9:
			this.activity.cancelDialog();
			this.activity.loginButton.setClickable(true);

			try {
				// A parse failure here posts 101 to this handler and returns early, so the login
				// view stays shown.
				this.activity.loginJson = new JSONObject(msg.getData()
						.getString("login_json"));
			} catch (JSONException e) {
				this.sendEmptyMessage(101);

				e.printStackTrace();
				return;
			}

			this.activity.loginView.setVisibility(View.GONE);
			this.activity.safeCardView.setVisibility(View.VISIBLE);
			this.activity.safeCardText
					.setText(this.activity.mResources
							.getString(R.string.safe_card_num_title)
							+ msg.getData().getString("safe_card_num"));

			this.activity.refreshSafeCard();

			break;

		case 10: // 验证码输入成功
			this.activity.cancelDialog();
			this.activity.showToast(this.activity.tips);
			this.activity.saveLoginAccount();
			this.activity.onLoginSuccess();
			break;

		case 11: // 验证码输入失败
			this.activity.cancelDialog();
			this.activity.refreshSafeCard();
			this.activity.loginButton.setClickable(true);
			this.activity.showToast(this.activity.tips);
			break;

		case 12: // 删除历史记录
			String delUserName = msg.getData().getString("delete_user");
			this.activity.dbHelper.deleteUserLoginMessage(delUserName);
			break;
		case 13: // 清空密码
			this.activity.passwordEdit.setText("");
			break;

		case 101:

			this.activity.cancelDialog();
			this.activity.loginButton.setClickable(true);
			this.activity.showToast(R.string.check_conn);
			break;
		case 102:
			this.activity.cancelDialog();
			this.activity.loginButton.setClickable(true);
			// Distinguishes the device's own connection from a server fault: no network or a
			// failed pingBaidu check gives the connection toast, and otherwise the retry dialog
			// opens.
			if (!ApiUtil.isNetworkConnected(LoginActivity.instance) || !LoginActivity.pingBaidu()) {
				this.activity.showToast(R.string.check_conn);
			} else this.activity.showLoginRetryDialog();
			break;

		case 520001:
			
			this.activity.onLoginSuccess();
			break;
		case 520002:
			this.activity.cancelDialog();
			String msgg = data.getString("tips") ;
			this.activity.showToast(msgg);
			break ;

		case 1005:
			
			this.activity.cancelDialog();
			this.activity.loginButton.setClickable(true);
			this.activity.tips = data.getString("tips");
			this.activity.refreshSafeCard();
			this.activity.onSafeCardVerified();

			// Posted as an empty message, so case 7 receives no "login_json" value and works from
			// the stored loginJson when loginJsonLoaded is set.
			this.sendEmptyMessage(7);
			break;
		case 1006:
			
			this.activity.cancelDialog();
			this.activity.loginButton.setClickable(true);
			this.activity.tips = data.getString("tips");
			this.activity.showToast(this.activity.tips);
			this.activity.refreshSafeCard();
			break;

		case 1007: {
			this.activity.cancelDialog();
			try {
				Log.d("LoginActivity_DEBUG", "GET_SYS_VERSION_SUCCESS");
				JSONObject response = new JSONObject(data.getString("jsonobject"));
				// If any of the three keys is missing, the catch is reached before anything is
				// stored in mApplication.
				String android_ver_down = response.getString("android_ver_down");
				String android_ver_force = response.getString("android_ver_force");
				String android_ver_newest = response.getString("android_ver_newest");
				int serverTime = Integer.parseInt(data.getString("time"));
				// Both times are whole seconds since the epoch, and the offset is server minus
				// local: a server value of 1000 against a local 990 stores 10.
				int localTime = (int) (System.currentTimeMillis() / 1000);
				this.activity.mApplication.setTimeOffset(serverTime - localTime);
				this.activity.mApplication.setVersionInfo(android_ver_newest, android_ver_force);
				this.activity.mApplication.setDownloadInfo(android_ver_down);

				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			break;
		}
		case 1008:
			this.activity.cancelDialog();
			this.activity.showToast(data.getString("tips"));
			break;
		case 3001:
			this.activity.cancelDialog();
			this.activity.showToastLong(R.string.down_loading_now);
			break;
		case 3003:
			this.activity.cancelDialog();
			this.activity.showDialog(R.string.down_loading_now);
			break;

		}
	}
}
