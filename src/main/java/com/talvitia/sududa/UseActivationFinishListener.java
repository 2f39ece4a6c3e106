/*
 * Dialog button handler for a finished activation: it dismisses the dialog and then finishes
 * UseActivationCodeActivity.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;

/**
 * 激活完成
 * 
 * @ClassName: UseActivationFinishListener 
 *
 */
final class UseActivationFinishListener implements DialogInterface.OnClickListener
{
	private final UseActivationCodeActivity activity;
	UseActivationFinishListener(UseActivationCodeActivity activity)
	{
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}
}
