/*
 * Turns result codes from the transfer request into UI updates on the transfer screen. Every
 * message first closes the dialog and copies status and tips from its bundle onto the activity, so
 * a bundle without them sets both to null. Failure codes 101, 102 and 1002 re-enable
 * transferButton. Success 1011 stores the returned balance, shows the detail dialog and clears the
 * password field. NetworkManager formats 1002 rejections and decides how certificate problems are
 * shown.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvitia.sududa.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

final class TransferHandler extends Handler {
    final TransferActivity activity;

    TransferHandler(TransferActivity activity) {
        this.activity = activity;
    }

    @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.cancelDialog();
        Bundle bundle = msg.getData();
        activity.status = bundle.getString("status");
        activity.tips = bundle.getString("tips");
        switch (msg.what) {
        case 101:
            activity.transferButton.setClickable(true);
            activity.showToast(R.string.check_conn);
            break;
        case 102:
            activity.transferButton.setClickable(true);
            activity.showToast(R.string.conn_error_in_server);
            break;
        case 5:
            activity.progressDialog.cancel();
            break;
        case 1002:
            // The check below runs on the text that formatStatusText returns from status and tips,
            // not on the raw tips.
            activity.tips = NetworkManager.getInstance().formatStatusText(activity.status, activity.tips);
            // Text containing the fixed word checked here opens NetworkManager's install dialog
            // instead of a toast, and either way the button is re-enabled.
            if (activity.tips.contains("证书")) {
                NetworkManager.getInstance().showInstallDialog(activity.activity, activity.tips);
                activity.transferButton.setClickable(true);
            } else {
                activity.showToastLong(activity.tips);
                activity.transferButton.setClickable(true);
            }
            break;
        case 7:
            activity.progressDialog.cancel();
            break;
        // On success the balance is stored only when isValidBalance accepts it. A parse
        // failure skips the detail dialog and keeps the password, but still frees the button.
        case 1011:
            try {
                JSONObject responseJson = new JSONObject(bundle.getString("jsonobject"));
                String balance = responseJson.getString("balance");
                if (activity.isValidBalance(balance))
                    activity.mApplication.setBalance(balance);
            } catch (JSONException e) {
                activity.showToast(R.string.conn_error_in_server);
                activity.transferButton.setClickable(true);
                e.printStackTrace();
                break;
            }
            // The detail dialog shows the tips copied from this message's bundle.
            activity.showDetailDialog(activity.tips);
            activity.passwordEdit.setText("");
            activity.transferButton.setClickable(true);
            break;
        }
    }
}
