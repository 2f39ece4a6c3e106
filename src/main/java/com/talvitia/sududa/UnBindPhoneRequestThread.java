/*
 * Sends the auth code request off the main thread and reports its outcome to the activity's
 * handler. A reply whose sududa.status is "1" starts the countdown and posts 1. Any other status
 * posts 2 with the server tips. A reply that is not the expected JSON posts 102.
 */
package com.talvitia.sududa;

import java.util.HashMap;

import com.talvitia.sududa.net.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UnBindPhoneRequestThread extends Thread {
    private final HashMap params;
    final UnBindPhoneActivity activity;

    UnBindPhoneRequestThread(UnBindPhoneActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    public final void run() {
        try {
            String jSONString = ApiUtil.postForString(params, activity.handler);
            JSONObject jsonObject = new JSONObject(jSONString);
            JSONObject sududa = jsonObject.getJSONObject("sududa");
            String status = sududa.getString("status");
            if ("1".equals(status)) {
                UnBindPhoneActivity.startCountdown(activity);
                activity.handler.sendEmptyMessage(1);
            } else {
                // tips is written before code 2 is posted, so the handler shows this text.
                activity.tips = sududa.getString("tips");
                activity.handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            // Missing sududa or status keys also land here, since getJSONObject and getString
            // throw JSONException.
            activity.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
    }
}
