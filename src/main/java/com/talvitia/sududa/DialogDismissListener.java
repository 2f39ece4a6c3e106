/*
 * Closes the dialog it is attached to when a button is pressed; onClick does not use the stored
 * activity.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener{
    final ContactUsActivity activity;

    DialogDismissListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
