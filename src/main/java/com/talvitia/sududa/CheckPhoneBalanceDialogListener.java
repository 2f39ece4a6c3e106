/*
 * Handles the two choices of a balance dialog tied to one balance TextView. Choice 0 copies the
 * view's text to the clipboard. Choice 1 opens an SMS compose screen, and the recipient and body
 * depend on which of three view ids the TextView has.
 */
package com.talvitia.sududa;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

final class CheckPhoneBalanceDialogListener implements DialogInterface.OnClickListener {
	final CheckPhoneBalanceActivity activity;
	private final TextView balanceView;
	
	CheckPhoneBalanceDialogListener(CheckPhoneBalanceActivity activity, TextView balanceView) {
		this.activity = activity;
		this.balanceView = balanceView;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			String text = this.balanceView.getText().toString();
			CheckPhoneBalanceActivity.copyToClipboard(text, this.activity.activity);
			break;
		case 1:
			Intent intent;
			Uri uri;
			// Each matched id returns after starting the intent; an unmatched id falls through to
			// default and does nothing.
			switch(this.balanceView.getId()) {
			case R.id.moblie_message:
				uri = Uri.parse("smsto:10086");
				intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "cxye");
				this.activity.activity.startActivity(intent);
				return;
			case R.id.unicom_message:
				uri = Uri.parse("smsto:10010");
				intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "102");
				this.activity.activity.startActivity(intent);
				return;
			case R.id.dianxin_message:
				uri = Uri.parse("smsto:10001");
				intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "102");
				this.activity.activity.startActivity(intent);
				return;
			}
		default:
			break;
		}

	}
}
