/*
 * Fetches the user's info in the background and reports the outcome to the activity's handler. It
 * gathers the device id and app version name, then posts 1 if there is no network. Otherwise it
 * signs a "read" request with the stored password and time offset and sends it. Code 1005 carries
 * the reply's "sududa" object when its status is "1", and 1006 carries only tips otherwise.
 * onPostExecute then closes the pull-to-refresh view.
 */
package com.talvitia.sududa;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.talvitia.sududa.net.ApiUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoLoadTask extends AsyncTask {
    private final UserInfoActivity activity;

    UserInfoLoadTask(UserInfoActivity activity) {
        this.activity = activity;
    }

    private String[] loadUserInfo() {
        String deviceUuid = ApiUtil.getDeviceUuid(activity.self);
        // If the package lookup fails, this stays empty and the request is sent with clientver "".
        String versionName = "";
        PackageManager packageManager = activity.self.getPackageManager();

        try {
            versionName = packageManager.getPackageInfo(activity.self.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When offline, no request is made, but onPostExecute still runs and closes the refresh
        // view.
        if (!ApiUtil.isNetworkConnected(activity)) {
            activity.handler.sendEmptyMessage(1);

        } else {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("do", "read");
            paramsMap.put("username", activity.mApplication.getUsername());
            paramsMap.put("hard", deviceUuid);
            paramsMap.put("clientver", versionName);
            // Signing uses the stored password and the time offset that WellcomHandler derives
            // from the server clock.
            HashMap<String, String> params = ApiUtil.signParams("/es/login_userinfo?",
                    activity.mApplication.getPassword(), paramsMap, activity.mApplication.getTimeOffset());

            try {
                JSONObject resultObj = new JSONObject(
                        ApiUtil.postForString(params, activity.handler)).getJSONObject("sududa");

                Message msg = new Message();
                Bundle b = new Bundle();
                // getString throws when "tips" is missing, so a reply without it becomes 102 even
                // if its status is "1".
                b.putString("tips", resultObj.getString("tips"));

                if ("1".equals(resultObj.getString("status"))) {
                    b.putString("jsonobject", resultObj.toString());
                    msg.what = 1005;
                } else {
                    msg.setData(b);
                    msg.what = 1006;
                }
                System.out.println(msg.what + "***************");
                // Both outcomes carry tips, but only 1005 also carries the "jsonobject" text.
                msg.setData(b);
                activity.handler.sendMessage(msg);
            } catch (JSONException e) {
                // Code 102 covers a reply that is not JSON or that lacks "sududa", "tips" or
                // "status".
                activity.handler.sendEmptyMessage(102);
                e.printStackTrace();
            }
        }
		return null;
	}

	@Override
	protected final String[] doInBackground(Object... params) {
		return loadUserInfo();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
        // This runs on the main thread after loadUserInfo returns, whatever it posted.
        super.onPostExecute(result);
		// 设置上拉刷新的收尾工作
        activity.refreshView.onRefreshComplete();
	}

}
