/*
 * Dialog button listener that starts UpdateService, passing the app name string resource id as
 * "titleId".
 */
package com.talvitia.sududa.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.talvitia.sududa.R;
import com.talvitia.sududa.server.UpdateService;

final class StartUpdateClickListener implements DialogInterface.OnClickListener {

    private final Context context;
    final NetworkManager networkManager;

    StartUpdateClickListener(
            NetworkManager networkManager, Context context) {
        super();
        this.networkManager = networkManager;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The service starts from the context captured at construction, and this listener does not
        // dismiss the dialog.
        Intent intent = new Intent(this.context,
                UpdateService.class);
        intent.putExtra("titleId", R.string.app_name);
        this.context.startService(intent);
    }
}
