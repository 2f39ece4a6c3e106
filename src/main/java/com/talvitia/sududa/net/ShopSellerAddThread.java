/*
 * Adds a seller to a shop on a background thread. It posts the username, the add action, the shop
 * and the seller, signed with the stored password and time offset. The result goes to the handler
 * as a message carrying the server tips.
 */
package com.talvitia.sududa.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvitia.sududa.bean.SududaApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ShopSellerAddThread extends Thread {

    private final SududaApplication application;
    private final Handler handler;
    final NetworkManager networkManager;
    private final String shopName;
    private final String sellerName;

    ShopSellerAddThread(NetworkManager networkManager, SududaApplication sududaApplication, String shopName, String sellerName, Handler handler) {
        this.networkManager = networkManager;
        this.application =sududaApplication;
        this.shopName = shopName;
        this.sellerName = sellerName;
        this.handler = handler;
    }


    @Override
    public final void run() {
        try {
            final HashMap params = new HashMap();
            params.put("username", this.application.getUsername());
            params.put("do", "add");
            params.put("shop", this.shopName);
            params.put("seller", this.sellerName);
            // The handler is also passed to postForString; a JSONException from a malformed reply
            // is only printed, so the handler then gets no result message.
            JSONObject jsonObject = new JSONObject(ApiUtil.postForString(ApiUtil.signParams("/exe/shop_seller_edit_2?", this.application.getPassword(), params, this.application.getTimeOffset()), this.handler)).getJSONObject("sududa");
            String tips = jsonObject.getString("tips");
            Message message = this.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("tips", tips);
            message.setData(bundle);
            // Status "1" sends code 44, anything else sends 45, and both carry the tips.
            if ("1".equals(jsonObject.getString("status"))) {
                message.what = 44;
            } else {
                message.what = 45;
            }
            this.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
