/*
 * Click listener that cancels the activity's confirmDialog, which also fires that dialog's cancel
 * listener if one is set.
 */
package com.talvitia.sududa;

import android.view.View;

final class LvlUpCancelListener implements View.OnClickListener {
	final LvlUpActivity activity ;

	LvlUpCancelListener(final LvlUpActivity activity) {
		this.activity = activity ;
	}

	public final void onClick(View v) {
		this.activity.confirmDialog.cancel();
	}
}
