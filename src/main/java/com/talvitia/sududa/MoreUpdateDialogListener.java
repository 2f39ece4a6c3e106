package com.talvitia.sududa;

import android.content.DialogInterface;

final class MoreUpdateDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    MoreUpdateDialogListener(MoreClickListener moreclicklistener)
    {
        super();
        this.moreclicklistener = moreclicklistener;
    }

    /**
     * Closes the dialog built for the update_software click; the button index is not looked at.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final MoreClickListener moreclicklistener;
}
