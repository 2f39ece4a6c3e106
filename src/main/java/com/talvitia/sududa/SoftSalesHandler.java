/*
 * Turns result codes from the soft sale request into UI updates on the sale screen. Every message
 * first closes the dialog and copies status and tips from its bundle onto the activity, so a
 * bundle without them sets both to null. Failure codes 101 and 102 and rejection 1002 make the
 * sale button clickable again. Success 1011 stores the returned balance and shows the order
 * dialog.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class SoftSalesHandler extends Handler {
    final SoftSalesActivity activity;

    SoftSalesHandler(SoftSalesActivity activity) {
        this.activity = activity;
    }

    @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.cancelDialog();
        Bundle bundle = msg.getData();
        activity.agentStatus = bundle.getString("status");
        activity.tips = bundle.getString("tips");
        switch (msg.what) {
        case 101:
            // Failure paths re-enable saleButton so that another sale can be started.
            activity.saleButton.setClickable(true);
            activity.showToast(R.string.check_conn);
            break;
        case 102:
            activity.saleButton.setClickable(true);
            activity.showToast(R.string.conn_error_in_server);
            break;
        case 5:
            activity.progressDialog.cancel();
            break;
        case 1002:
            // Code 1002 shows the tips read from this message's bundle in a long toast.
            activity.showToastLong(activity.tips);
            activity.saleButton.setClickable(true);
            break;
        case 7:
            activity.progressDialog.cancel();
            break;
        // On success the balance is stored only when isValidBalance accepts it. A parse
        // failure skips the order dialog and keeps the password field, but still frees the button.
        case 1011:
            try {
                JSONObject responseJson = new JSONObject(bundle.getString("jsonobject"));
                String balance = responseJson.getString("balance");
                if (activity.isValidBalance(balance)) {
                    activity.mApplication.setBalance(balance);
                }
            } catch (JSONException e) {
                activity.showToast(R.string.conn_error_in_server);
                activity.saleButton.setClickable(true);
                e.printStackTrace();
                break;
            }
            // The order dialog text is the tips copied from this message's bundle at the top.
            activity.showOrderDialog(activity.tips);
            activity.payPwdEdit.setText("");
            activity.saleButton.setClickable(true);
            break;
        }
    }
}
