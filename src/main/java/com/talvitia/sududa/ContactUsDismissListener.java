/*
 * Dialog button handler that only dismisses the dialog; the button index and the held activity are
 * not used.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class ContactUsDismissListener implements DialogInterface.OnClickListener {
	final ContactUsActivity activity;

	ContactUsDismissListener(ContactUsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
