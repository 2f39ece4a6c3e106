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

    ShopSellerAddThread(NetworkManager networkManager, SududaApplication sududaApplication, String str, String str2, Handler handler) {
        this.networkManager = networkManager;
        this.application =sududaApplication;
        this.shopName = str;
        this.sellerName = str2;
        this.handler = handler;
    }


    @Override
    public final void run() {
        try {
            final HashMap buildRequestBody = new HashMap();
            buildRequestBody.put("username", this.application.getUsername());
            buildRequestBody.put("do", "add");
            buildRequestBody.put("shop", this.shopName);
            buildRequestBody.put("seller", this.sellerName);
            JSONObject jsonObject = new JSONObject(ApiUtil.postForString(ApiUtil.signParams("/exe/shop_seller_edit_2?", this.application.getPassword(), buildRequestBody, this.application.getTimeOffset()), this.handler)).getJSONObject("sududa");
            String string = jsonObject.getString("tips");
            Message obtainMessage = this.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("tips", string);
            obtainMessage.setData(bundle);
            if ("1".equals(jsonObject.getString("status"))) {
                obtainMessage.what = 44;
            } else {
                obtainMessage.what = 45;
            }
            this.handler.sendMessage(obtainMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
