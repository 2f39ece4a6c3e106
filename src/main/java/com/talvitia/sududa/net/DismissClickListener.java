/*
 * Dialog button listener that only dismisses the dialog it belongs to; the NetworkManager it
 * stores is not used by onClick.
 */
package com.talvitia.sududa.net;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final NetworkManager networkManager;

    DismissClickListener(
            NetworkManager networkManager) {
        super();
        this.networkManager = networkManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
