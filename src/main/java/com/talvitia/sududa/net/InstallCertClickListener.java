/*
 * Handles a dialog button. If the session's phone number is missing or shorter than four
 * characters, it shows a bind-phone toast and dismisses the dialog; otherwise it opens
 * ManagerCertActivity.
 */
package com.talvitia.sududa.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.talvitia.sududa.ManagerCertActivity;
import com.talvitia.sududa.bean.SududaApplication;

final class InstallCertClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    final NetworkManager networkManager;

    InstallCertClickListener(
            NetworkManager networkManager, Activity activity) {
        super();
        this.networkManager = networkManager;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast needs the app's Application to be a SududaApplication.
        SududaApplication sududaApplication =
                (SududaApplication) this.activity.getApplication();
        // With the default "0" the length is 1, so the toast path is taken.
        if (sududaApplication.getPhoneNumber() == null
                || sududaApplication.getPhoneNumber().length() < 4) {
            Toast.makeText(this.activity, "请先绑定手机！", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }
        Intent intent = new Intent(this.activity,
                ManagerCertActivity.class);
        this.activity.startActivity(intent);
    }
}
