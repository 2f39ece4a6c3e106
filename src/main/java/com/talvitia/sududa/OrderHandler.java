/*
 * Handles the order query's worker results on the handler's looper thread, driving OrderActivity's
 * dialog, query button and navigation. Every message closes the dialog first, and then the message
 * code selects a toast or, for 1005, parses the JSON reply into a follow-up message. The follow-up
 * goes out through activity.handler with code 1, and case 1 opens OrderResultActivity with that
 * message's data as extras. So the result screen opens in a second step rather than directly from
 * the reply. Codes that are not listed return without re-enabling the query button.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderHandler extends Handler {
    final OrderActivity activity;

    OrderHandler(OrderActivity orderactivity) {
        super();
        this.activity = orderactivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        String tips = message.getData().getString("tips");
        activity.cancelDialog();
        Bundle bundle;
        JSONObject jsonobject;
        switch (message.what) {
            default:
                return;
            case 101:
                activity.progressDialog.cancel();
                Toast.makeText(activity.activity, "连接失败，请检查你的网络设置！",
                        Toast.LENGTH_SHORT).show();
                activity.queryButton
                        .setClickable(true);
                return;
            case 102:
                activity.progressDialog.cancel();
                Toast.makeText(activity.activity, "服务器忙，请稍后再试！",
                        Toast.LENGTH_SHORT).show();
                activity.queryButton
                        .setClickable(true);
                return;
            case 0:
                activity.progressDialog.cancel();
                activity.showToast(message.getData().getString(
                        "tips"));
                activity.queryButton
                        .setClickable(true);
                return;
            case 1005:
                activity.queryButton
                        .setClickable(true);
                // the result screen opens only when the reply parses
                try {
                    jsonobject = new JSONObject(
                            message.getData().getString("jsonobject"));
                    // The follow-up carries code 1, the code this class answers by opening
                    // OrderResultActivity, and it is sent through activity.handler.
                    Message result = activity.handler
                            .obtainMessage();
                    result.what = 1;
                    bundle = new Bundle();
                    // getString throws JSONException when "list" is absent, so a reply without it
                    // ends in the catch below with a toast, not an empty result.
                    Log.d("OrderActivity", jsonobject.getString("list"));
                    if (!"".equals(jsonobject.getString("list")))
                        bundle.putString("json_array", jsonobject.getString("list"));
                    else {
                        bundle.putString("json_array", "");
                    }
                    // Along with the list, the result screen receives the query's dates, account
                    // and servlet path.
                    bundle.putString("since_date", activity.date1);
                    bundle.putString("end_date",
                            activity.date2);
                    bundle.putString("param", activity.account);
                    bundle.putString("servlet",
                            activity.servletPath);
                    result.setData(bundle);
                    activity.handler.sendMessage(result);
                } catch (JSONException jsonexception) {
                    activity.showToast("服务器忙，请稍后重试！");
                    activity.queryButton
                            .setClickable(true);
                    jsonexception.printStackTrace();
                }
                // The button is clickable after this case whether parsing succeeded or not.
                activity.queryButton
                        .setClickable(true);
                return;

            case 1006:
                activity.queryButton
                        .setClickable(true);
                activity.showToast(tips);
                return;
            case 1:
                Intent intent = new Intent();
                // When the message came from case 1005, these extras are exactly the bundle built
                // there.
                intent.putExtras(message.getData());
                intent.setClass(activity.activity, OrderResultActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                return;
        }
    }
}
