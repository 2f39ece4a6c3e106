/*
 * Applies replies for OrderResultActivity on the handler's looper thread. Code 1005 parses the
 * JSON reply, stores its "list" string and reloads the records, and code 1006 shows the server's
 * tips text. The other listed codes show fixed toasts, and codes that are not listed are ignored.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderResultHandler extends Handler {
    final OrderResultActivity activity;

    OrderResultHandler(OrderResultActivity orderresultactivity) {
        super();
        this.activity = orderresultactivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle bundle = message.getData();
        switch (message.what) {
            case 102:
                activity.showToast(R.string.conn_error_in_server);
                return;
            case 1021:
                Toast.makeText(activity.activity, "该时间段内无记录。", Toast.LENGTH_SHORT)
                        .show();
                return;
            case 1005:
                // The title takes the tips text before parsing, so it changes even when the reply
                // then fails to parse.
                activity.title = bundle.getString("tips");
                try {
                    JSONObject jsonobject = new JSONObject(
                            bundle.getString("jsonobject"));
                    // A reply without "list" throws here and reaches the toast below, leaving
                    // jsonArray as it was.
                    activity.jsonArray = jsonobject.getString("list");
                    activity.loadRecords();
                } catch (JSONException jsonexception) {
                    activity.showToast(R.string.conn_error_in_server);
                    jsonexception.printStackTrace();
                    return;
                }
                return;
            case 1006:
                activity.title = bundle.getString("tips");
                Toast.makeText(activity.activity, activity.title, Toast.LENGTH_SHORT).show();
                return;
            case 101:
                activity.showToast(R.string.check_conn);
                return;
        }
    }
}
