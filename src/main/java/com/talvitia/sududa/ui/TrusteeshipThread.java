package com.talvitia.sududa.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.talvitia.sududa.net.ApiUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the params off the UI thread and reports the outcome only through the owner's handler.
 */
final class TrusteeshipThread extends Thread {
    final ShopAutoAdapter owner;
    private final HashMap params;

    TrusteeshipThread(ShopAutoAdapter autoAdapter, HashMap hashMap) {
        owner = autoAdapter;
        params = hashMap;
    }

    public final void run() {
        try {
            String postForString = ApiUtil.postForString(params, owner.handler);
            Log.d("Shop", "trusteeship()" + postForString);
            // Bad JSON or a missing "sududa", "status" or "tips" key lands in the catch, which
            // sends empty message 102.
            JSONObject jSONObject = new JSONObject(postForString).getJSONObject("sududa");
            Message obtainMessage = owner.handler.obtainMessage();
            // Status "1" sends empty message 1; any other status sends message 2 carrying the
            // server's "tips" in its bundle.
            if ("1".equals(jSONObject.getString("status"))) {
                owner.handler.sendEmptyMessage(1);
                return;
            }
            String string = jSONObject.getString("tips");
            Bundle bundle = new Bundle();
            bundle.putString("tips", string);
            obtainMessage.setData(bundle);
            obtainMessage.what = 2;
            owner.handler.sendMessage(obtainMessage);
        } catch (JSONException e) {
            owner.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
    }
}
