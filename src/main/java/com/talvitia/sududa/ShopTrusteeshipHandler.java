/*
 * Applies the results of the seller-list requests to the shop trusteeship screen on the handler's
 * thread. Every message first clears the dialog, the progress bar and the progress dialog. Its
 * what code then picks one step: request the list again, show a toast, turn a reply into accounts,
 * or open the popup over an emptied list. Senders leave responseJson, tips and needsRefresh on the
 * activity before posting, and the cases read them back. Code 44 sets needsRefresh, which makes
 * the next 1005 notify the adapter instead of calling showAccounts.
 */
package com.talvitia.sududa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class ShopTrusteeshipHandler extends Handler {
    /**
     * Screen whose fields and views each case reads and writes.
     */
    final ShopTrusteeshipActivity_ activity;

    ShopTrusteeshipHandler(ShopTrusteeshipActivity_ activity) {
        this.activity = activity;
    }

    @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // getData yields an empty bundle when none was attached, so text is null for codes sent
        // with sendEmptyMessage.
        String text = bundle.getString("tips");
        // Loading indicators are cleared before the switch, so no case leaves them showing.
        activity.cancelDialog();
        activity.progressBar.setVisibility(View.GONE);
        activity.progressDialog.dismiss();
        switch (msg.what) {
        case 1:
            activity.cancelDialog();
            ShopTrusteeshipActivity_.dispatchRequest(activity, activity.buildSellerListParams());
            break;
        case 2:
            activity.cancelDialog();
            Toast.makeText(activity.activity, text, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            // Code 3 follows a status-1 reply that the task kept in responseJson.
            activity.parseSellerList(activity.responseJson);
            ShopTrusteeshipActivity_.showAccounts(activity, activity.accounts);
            break;
        case 4:
            activity.progressDialog.cancel();
            // Shows the server tips, which the task writes into tips before posting this code.
            Toast.makeText(activity.activity, activity.tips, Toast.LENGTH_SHORT)
            .show();
            break;
        case 5:
            activity.progressDialog.cancel();
            break;
        case 7:
            activity.progressDialog.cancel();
            break;
        case 12:
            activity.showDialog();
            break;
        case 13:
            System.out.println(activity.popupWindow.getBackground().getMinimumWidth() + " "
                    + activity.popupWindow.getWidth() + " "
                    + activity.popupWindow.getBackground().getIntrinsicWidth() + " "
                    + activity.tipsDrawable.getIntrinsicWidth() + " "
                    + activity.tipsDrawable.getMinimumWidth() + " "
                    + -activity.rightButton.getWidth() / 2);
            // Emptying accounts and notifying the adapter before the popup opens leaves no stale
            // rows behind it.
            activity.accounts.clear();
            activity.adapter.notifyDataSetChanged();
            // Offsets are from the button's bottom-left: x is 60 minus the drawable's intrinsic
            // width, and y is 20 minus half the button height. For example, a 200 px drawable on
            // an 80 px button gives (-140, -20).
            activity.popupWindow.showAsDropDown(activity.rightButton, -activity.tipsDrawable
                    .getIntrinsicWidth() + 60, -activity.rightButton.getHeight() / 2 + 20);
            break;
        case 44:
            activity.showToast(text);
            activity.needsRefresh = true;
            ShopTrusteeshipActivity_.dispatchRequest(activity, activity.buildSellerListParams());
            break;
        case 45:
            activity.showToast(text);
            activity.cancelDialog();
            // "already exists": reload the list anyway
            if (text.contains("已存在")) {
                ShopTrusteeshipActivity_.dispatchRequest(activity, activity.buildSellerListParams());
            }
            break;
        case 101:
            Toast.makeText(activity.activity, R.string.check_conn,
                    Toast.LENGTH_SHORT).show();
            break;
        case 102:
            Toast.makeText(activity.activity, R.string.conn_error_in_server,
                    Toast.LENGTH_SHORT).show();
            break;
        case 1005: {
            // Code 1005 carries the reply under jsonobject. Malformed JSON posts 102, which shows
            // the server error toast and leaves accounts untouched.
            activity.tips = bundle.getString("tips");
            JSONObject object;
            try {
                object = new JSONObject(bundle.getString("jsonobject"));
                Log.d("TaobaoAuthorizeActivity", object.toString());
            } catch (JSONException e) {
                sendEmptyMessage(102);
                e.printStackTrace();
                break;
            }
            activity.parseSellerList(object);
            if (!activity.needsRefresh) {
                ShopTrusteeshipActivity_.showAccounts(activity, activity.accounts);
                break;
            }
            // needsRefresh is used once and then cleared, so later 1005 messages go back to
            // showAccounts.
            activity.needsRefresh = false;
            ShopTrusteeshipActivity_.notifyAccountsChanged(activity);
            break;
        }
        case 1006:
            activity.tips = bundle.getString("tips");
            Toast.makeText(activity.activity, activity.tips, Toast.LENGTH_SHORT)
            .show();
            break;
        }
    }
}
