/*
 * Turns message codes sent from background work into UI updates on APIActivity. The code in what
 * decides whether to show the server's tips, re-enable bindButton, or fill ipEdit from a JSON
 * payload.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI-thread handler for APIActivity. Every message first dismisses the progress dialog and copies
 * the bundle's "status" and "tips" into status and tips.
 */
final class ApiMessageHandler extends Handler
{
    final APIActivity activity;

    ApiMessageHandler(APIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        activity.cancelDialog();
        Bundle bundle = message.getData();
        // A message without these keys sets both fields to null, replacing earlier values.
        activity.status=bundle.getString("status");
        activity.tips=bundle.getString("tips");

        switch (message.what)
        {
            case 1004:
                activity.showToast(activity.tips);
                break;
            // Codes 1002 and 1011 both show tips and make bindButton clickable again. Code 1004
            // only shows tips and leaves the button as it is.
            case 1002:
                activity.showToast(activity.tips);
                activity.bindButton.setClickable(true);
                break;
            case 1011:
                activity.showToast(activity.tips);
                activity.bindButton.setClickable(true);
                break;
            case 101:

                // 网络异常
                activity.bindButton.setClickable(true);
                // Codes 101 and 102 show fixed string resources instead of tips.
                activity.showToast(R.string.check_conn);
                break;
            case 102:

                // 服务器异常
                activity.bindButton.setClickable(true);
                activity.showToast(R.string.conn_error_in_server);
                break;

            case 1005:
                //更新地址
                try
                {
                    // Code 1005 expects "jsonobject" to hold a JSON object with an "ip" string.
                    // Invalid JSON or a missing "ip" throws JSONException, leaves ipEdit unchanged
                    // and shows the server-error toast.
                    JSONObject jsonObject = new JSONObject(bundle.getString("jsonobject"));

                    activity.ipEdit.setText(jsonObject.getString("ip"));
                }
                catch (JSONException e)
                {
                    activity.showToast(R.string.conn_error_in_server);
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }
}
