/*
 * Handles messages for UserInfoActivity, closing the dialog before each one. Code 1007 stores the
 * version and download info and then runs the version check. Code 1005 saves the user-info reply
 * and posts 4, whose case calls refreshUserInfo on a later pass. Code 1006 toasts the tips. Codes
 * 1, 2, 5 and 15651651 close the progress dialog, and 1 and 2 also show connection toasts.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.talvitia.sududa.net.JsonUtil;
import com.talvitia.sududa.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoHandler extends Handler
{
	private final UserInfoActivity activity;
	UserInfoHandler(UserInfoActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void handleMessage(android.os.Message msg)
	{
		JSONObject jsobj;
		activity.cancelDialog();
		final Bundle b = msg.getData();
		switch (msg.what)
		{
			case 1:
				// UserInfoLoadTask sends 1 when there is no network connection.
				activity.progressDialog.cancel();
				activity.showToast("连接失败，请检查你的网络设置！");
				break;
			case 2:
				activity.progressDialog.cancel();
				activity.showToast("连接服务器失败，请稍后再试！");
				break;
			case 1007: // 解析app详细信息
				try {
                    jsobj = new JSONObject(b.getString("jsonobject"));
					// getString throws when a key is missing, so a partial reply stores nothing
					// and skips checkVersion.
					String downloadUrl = jsobj.getString("android_ver_down");
					String androidVerForce = jsobj.getString("android_ver_force");
					String androidVerNewest = jsobj.getString("android_ver_newest");
					activity.mApplication.setVersionInfo(androidVerNewest, androidVerForce);
					activity.mApplication.setDownloadInfo(downloadUrl);
					NetworkManager.getInstance().checkVersion(activity.self);
                } catch (JSONException e) {
					e.printStackTrace();
                }
				break;
			case 1005:
                Log.d("UserInfoActivity", "POST_SIGNPASS_SUCCESS");

                try {
                    jsobj = new JSONObject(b.getString("jsonobject"));
                    // The reply is saved together with the password already held by the
                    // application object.
                    JsonUtil.saveUserInfo(activity.self, jsobj, activity.mApplication.getPassword());
                } catch (JSONException e) {
                    activity.showToast(R.string.conn_error_in_server);
                    e.printStackTrace();
                }
				// This is sent whether or not parsing succeeded, so refreshUserInfo runs after
				// either outcome.
				activity.handler.sendEmptyMessage(4);

				break;
			// 重新刷新数据
			case 4:
				activity.refreshUserInfo();
				break;
			case 5:
				activity.progressDialog.dismiss();
				break;
			case 1006: //各种提示
				// UserInfoLoadTask sends 1006 when the reply's status is not "1", carrying only
				// the reply's tips.
				String tips = b.getString("tips");
                activity.showToast(tips);
				break;	
			case 15651651:
				activity.progressDialog.dismiss();
				activity.showToast("产品更新失败，请稍后点击刷新重试！");
				break;
			case 7:
				activity.cancelDialog();
				break;
			default:
				break;
		}
		// The base Handler call comes after the switch, once every case has run.
		super.handleMessage(msg);
	}
}
