/*
 * Background thread that posts the phone look-up request and reports the result to PhoneActivity's
 * handler.
 */
package com.talvitia.sududa;

import java.util.HashMap;

import com.talvitia.sududa.net.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneQueryThread extends Thread {

    final PhoneNumberTextWatcher watcher;
    private final HashMap params;

    PhoneQueryThread(PhoneNumberTextWatcher watcher, HashMap params) {
        this.watcher = watcher;
        this.params = params;
    }

    @Override
    public final void run() {

        try {
            String json = ApiUtil.postForString(params, watcher.activity.handler);
            // productJsonObject is assigned before either message is sent, so the handler can read
            // it when message 1 arrives.
            watcher.activity.productJsonObject = new JSONObject(json).getJSONObject("sududa");
            int status = Integer.parseInt(watcher.activity.productJsonObject.getString("status"));
            // A status of 1 leads to message 1, where the city field is checked; any other status
            // leads to message 2, the invalid-number path.
            if (status == 1) {
                watcher.activity.handler.sendEmptyMessage(1);
            } else {
                watcher.activity.handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or one missing "sududa" or "status", is reported as
            // message 102, the server-busy path.
            watcher.activity.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
    }
}
