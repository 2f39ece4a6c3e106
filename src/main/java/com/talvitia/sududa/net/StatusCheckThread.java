/*
 * Posts a prepared parameter map on a background thread and turns the server status into a handler
 * message: 1 on success, 2 with tips on failure, and 102 when the reply cannot be parsed.
 */
package com.talvitia.sududa.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class StatusCheckThread extends Thread {

    private final Handler handler;
    private final HashMap params;
    final NetworkManager networkManager;

    StatusCheckThread(
            NetworkManager networkManager,
            HashMap params, Handler handler) {
        super();
        this.networkManager = networkManager;
        // The map is posted unchanged, and this class adds no fields or signing of its own.
        this.params = params;
        this.handler = handler;
    }


    @Override
    public final void run() {
        try {
            JSONObject jsonObject = new JSONObject(
                    ApiUtil.postForString(this.params, this.handler)).getJSONObject("sududa");
            Message message = this.handler.obtainMessage();
            // Status is compared with the string "1"; a missing "status" or "tips" key throws and
            // lands in the 102 branch.
            if ("1".equals(jsonObject.getString("status"))) {
                this.handler.sendEmptyMessage(1);
            } else {
                String str = jsonObject.getString("tips");
                Bundle bundle = new Bundle();
                bundle.putString("tips", str);
                message.setData(bundle);
                message.what = 2;
                this.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            this.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
    }
}
