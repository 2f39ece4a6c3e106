/*
 * Dismisses the dialog on a button press; MoreClickListener attaches it to the up-to-date dialog's
 * confirm button.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class MoreUpdateDialogListener
    implements DialogInterface.OnClickListener
{

    MoreUpdateDialogListener(MoreClickListener clickListener)
    {
        super();
        this.clickListener = clickListener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final MoreClickListener clickListener;
}
