/*
 * Acts on the item picked in a two-item dialog for one phone number: index 0 copies the number
 * through activity.copy, and index 1 places a call to it.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CopyOrCallListener implements DialogInterface.OnClickListener{
    final ContactUsActivity activity;


    private final String phoneNumber;
    CopyOrCallListener(ContactUsActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber=phoneNumber;
    }

    public final void onClick(DialogInterface dialog, int which) {

        switch(which){
            case 0:
                activity.copy(phoneNumber,activity.mContext);
                break;
            case 1:
                // ACTION_CALL dials at once rather than opening the dialer, and it needs the
                // CALL_PHONE permission. The URI is "tel:" followed by the number.
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber));
                activity.mContext.startActivity(intent);
                activity.transition();
                break;
            default:
                break;
        }

    }
}
