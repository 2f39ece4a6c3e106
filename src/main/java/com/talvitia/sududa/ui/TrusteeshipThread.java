/*
 * Posts the given request parameters through ApiUtil on a background thread and reports the result
 * to the adapter's handler. If the "sududa" object has status "1", the thread sends message 1. Any
 * other status sends message 2 with the server's "tips" text in its data bundle. A response that
 * is not such JSON, or lacks status or tips, sends message 102.
 */
package com.talvitia.sududa.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talvitia.sududa.net.ApiUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class TrusteeshipThread extends Thread {
    final ShopAutoAdapter owner;
    private final HashMap params;

    TrusteeshipThread(ShopAutoAdapter autoAdapter, HashMap params) {
        owner = autoAdapter;
        this.params = params;
    }

    public final void run() {
        try {
            String response = ApiUtil.postForString(params, owner.handler);
            Log.d("Shop", "trusteeship()" + response);
            JSONObject result = new JSONObject(response).getJSONObject("sududa");
            Message msg = owner.handler.obtainMessage();
            if ("1".equals(result.getString("status"))) {
                owner.handler.sendEmptyMessage(1);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("tips", result.getString("tips"));
            msg.setData(bundle);
            msg.what = 2;
            owner.handler.sendMessage(msg);
        } catch (JSONException e) {
            owner.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
    }
}
