/*
 * Click listener that cancels the activity's orderDialog, whichever view was clicked.
 */
package com.talvitia.sududa;

import android.view.View;

final class BuyActivationCodeCancelListener implements View.OnClickListener {
	final BuyActivationCodeActivity activity;

	BuyActivationCodeCancelListener(BuyActivationCodeActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		this.activity.orderDialog.cancel();
	}
}
