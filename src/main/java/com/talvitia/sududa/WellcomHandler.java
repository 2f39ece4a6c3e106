/*
 * Drives the welcome screen from messages sent by its startup thread and download helpers. Code 1
 * ends a successful startup by parsing the stored login reply into a LoginAccount, recording the
 * screen density and opening MainActivity. Code 2, or a failed parse, goes to login. Code 1007
 * stores version info and the server clock offset. Codes 1008, 3002, 101 and 102 fall back to
 * checkLoginState.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.talvitia.sududa.bean.LoginAccount;
import com.talvitia.sududa.net.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class WellcomHandler extends Handler {
    private final WellcomActivity activity;

    WellcomHandler(WellcomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
		JSONObject jsobj;
        super.handleMessage(msg);
        Bundle b = msg.getData();
		switch (msg.what) {
            case 1008:
                activity.checkLoginState();
                break;
            case 3003:
                activity.showDialog("正在下载，请稍候。可在通知栏中查看下载进度。");
                break;
            case 3002:
                activity.checkLoginState();
                break;
            case 3001:
                activity.showToast("下载中，可以通知栏中查看下载进度。");
                break;
            case 101:
                activity.checkLoginState();
                break;
            case 102:
                activity.showToast("服务器忙，请稍后再试！");
                activity.checkLoginState();
                break;
			case 1007: // 存储app详细信息
				try {
					jsobj = new JSONObject(b.getString("jsonobject"));
					String downloadUrl      = jsobj.getString("android_ver_down");
					String androidVerForce  = jsobj.getString("android_ver_force");
					String androidVerNewest = jsobj.getString("android_ver_newest");
					String time = b.getString("time");
					// "time" must be a decimal integer string. A parse failure here throws
					// NumberFormatException, which the JSONException catch does not handle.
					int timeInt = Integer.parseInt(time);
					int systemTime = (int)(System.currentTimeMillis()/1000);
					// For example, a server time of 1000000100 against a device time of 1000000000
					// stores an offset of 100. The offset is positive when the device clock is
					// behind the server.
					int offset = timeInt - systemTime;
					activity.mApplication.setTimeOffset(offset);
					activity.mApplication.setVersionInfo(androidVerNewest, androidVerForce);
					activity.mApplication.setDownloadInfo(downloadUrl);
				} catch (JSONException e) {
					// The getString calls come first, so missing version keys lead to login before
					// any offset or version data is stored.
					activity.goToLogin();
					e.printStackTrace();
				}
				break;
			case 2:
				activity.goToLogin();
				break;
			case 1:
				LoginAccount user = null;
				try {
					// User info is parsed with the salted hash of the password. If parsing fails,
					// the user is sent to login.
					user = JsonUtil.parseUserInfo(activity.mJObject, activity.mPassword);
				} catch (JSONException e) {
					activity.goToLogin();
					e.printStackTrace();
					break;
				}

                Bundle bundle = new Bundle();
				// The parsed account travels to MainActivity as the Serializable extra
				// "user_login_message".
				bundle.putSerializable("user_login_message", user);
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int densityDpi = dm.densityDpi;
				activity.mApplication.setDensityDpi(densityDpi);
				activity.startActivity(new Intent().putExtras(bundle)
                        .setClass(activity, MainActivity.class));
				// Finishing removes the welcome screen from the back stack once MainActivity is
				// started.
				activity.finish();
				break;
			default:
				break;
		}
	}
};
