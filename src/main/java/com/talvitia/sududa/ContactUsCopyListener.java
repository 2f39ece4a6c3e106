/*
 * Dialog button handler that copies the text given at construction through the activity's copy
 * method, using its mContext, and then dismisses the dialog.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

final class ContactUsCopyListener implements DialogInterface.OnClickListener {
	final ContactUsActivity activity;
	private final String text;

	ContactUsCopyListener(ContactUsActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.copy(text, this.activity.mContext);
		dialog.dismiss();
	}
}
