/*
 * Dismisses the dialog for any button it is attached to and does nothing else; onClick makes no
 * use of the ActivationCodeAdapter reference.
 */
package com.talvitia.sududa.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final ActivationCodeAdapter owner;

    DismissListener(ActivationCodeAdapter activationCodeAdapter) {
        owner = activationCodeAdapter;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
