/*
 * Closes the dialog on any button it is attached to; onClick makes no use of the stored
 * ShopAutoAdapter.
 */
package com.talvitia.sududa.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ShopAutoAdapter owner;

    DismissDialogListener(ShopAutoAdapter autoAdapter) {
        owner = autoAdapter;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
