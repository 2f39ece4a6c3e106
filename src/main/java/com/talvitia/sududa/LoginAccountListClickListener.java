/*
 * Opens LoginActivity's account list and dropdown on click.
 */
package com.talvitia.sududa;

import android.view.View;

final class LoginAccountListClickListener implements View.OnClickListener {
	final LoginActivity activity ;

	LoginAccountListClickListener(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void onClick(View v) {
		// Does nothing until the account popup has been initialized.
		if (this.activity.popupInitialized) {
			this.activity.showAccountList();
			// Both calls run in this order on every click. A click before initialization is simply
			// ignored, not saved for later.
			this.activity.showAccountDropDown();
			return;
		}        }
}
