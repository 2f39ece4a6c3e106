/*
 * Turns the activation-code query's worker results, delivered as Messages, into UI changes on
 * ActivationCodeActivity. Every message first closes the progress dialog and copies the "status"
 * and "tips" strings into the activity, and then the message code picks the action. Code 1011
 * parses the reply and opens ActivationCodeResultActivity with the list plus the current filters
 * and field values. The other codes show a toast or do nothing more. Each branch makes the query
 * button clickable again, so a new query can be sent once a reply arrives.
 */
package com.talvitia.sududa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivationCodeHandler extends Handler {
    final ActivationCodeActivity activity;

    ActivationCodeHandler(ActivationCodeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        activity.cancelDialog();
        Bundle bundle = message.getData();
        // These two reads run for every code, so a message without these keys leaves both fields
        // null.
        activity.status = bundle.getString("status");
        activity.tips = bundle.getString("tips");
        switch (message.what) {
            case 1011:
                try {
                    JSONObject jsonobject = new JSONObject(
                            bundle.getString("jsonobject"));
                    Log.d("ActivationCodeActivity", jsonobject.toString());
                    // A fresh Bundle replaces the message data, so the result screen receives only
                    // the keys put below.
                    bundle = new Bundle();
                    Log.d("ActivationCodeActivity",
                            String.valueOf(jsonobject.has("list")));
                    // A missing "list" key and an empty list both become an empty json_array, so
                    // the result screen gets the key either way.
                    if (!jsonobject.has("list")
                            || "".equals(jsonobject.getString("list")))
                        bundle.putString("json_array", "");
                    else
                        bundle.putString("json_array",
                                jsonobject.getString("list"));
                    bundle.putString("used", activity.usedFilter);
                    bundle.putString("power", activity.powerFilter);
                    bundle.putString("account_or_code",
                            activity.accountEdit.getText()
                                    .toString());
                    bundle.putString("payment",
                            activity.passwordEdit
                                    .getText().toString());
                    Intent intent = new Intent(activity.activity,
                            ActivationCodeResultActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    activity.showToast(R.string.conn_error_in_server);
                    activity.queryButton.setClickable(true);
                    e.printStackTrace();
                    return;
                }
                activity.queryButton
                        .setClickable(true);
                return;
            case 101:
                activity.queryButton
                        .setClickable(true);
                activity.showToast(R.string.check_conn);
                return;
            case 102:
                activity.queryButton
                        .setClickable(true);
                activity.showToast(R.string.conn_error_in_server);
                return;
            case 1002:
                activity.queryButton
                        .setClickable(true);
                activity.showToast(activity.tips);
                return;
            default:
                activity.queryButton
                        .setClickable(true);break;
        }
        return;
    }
}
