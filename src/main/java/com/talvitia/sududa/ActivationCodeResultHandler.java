/*
 * Turns the numeric codes posted by the activation-code loader into screen updates, writing the
 * activity's tips and jsonText fields directly. 101 and 102 show connection toasts, 1005 parses
 * the reply into the list, 1006 toasts the server's tips and 1021 shows a fixed notice. Other
 * codes do nothing, including the 1004 that the load task sends for a status other than "1".
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivationCodeResultHandler extends Handler {
    private final ActivationCodeResultActivity activity;

    ActivationCodeResultHandler(ActivationCodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
		JSONObject jsObject;
        super.handleMessage(msg);
        Bundle data = msg.getData();
		switch (msg.what) {
            case 101:
                activity.showToast(R.string.check_conn);
                break;

            case 102:
                activity.showToast(R.string.conn_error_in_server);
                break;

            case 1005:
                activity.tips = data.getString("tips");
                try {
                    jsObject = new JSONObject(data.getString("jsonobject"));
                    // jsonText has to be set before parseCodeList runs. The adapter is notified
                    // only after that, so it sees the rebuilt list.
                    activity.jsonText = jsObject.getString("list");
                    activity.parseCodeList();
                    activity.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A reply that is not JSON, or that has no "list" member, leaves the list as
                    // it was and shows the server-error toast.
                    activity.showToast(R.string.conn_error_in_server);
                    e.printStackTrace();
                }
                break;

            case 1006:
                activity.tips = data.getString("tips");
                Toast.makeText(activity.activity, activity.tips, Toast.LENGTH_SHORT).show();
                break;
            case 1021:
                Toast.makeText(activity.activity, "暂无激活码。", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
