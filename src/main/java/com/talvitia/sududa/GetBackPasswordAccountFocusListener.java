/*
 * Sets clearAccountIcon on GetBackPasswordActivity from focus changes of the account field.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class GetBackPasswordAccountFocusListener implements View.OnFocusChangeListener {
	final GetBackPasswordActivity activity ;

	GetBackPasswordAccountFocusListener(final GetBackPasswordActivity activity) {
		this.activity = activity ;
	}

	public final void onFocusChange(android.view.View v, boolean hasFocus) {
		// The clear icon shows only while this field has focus and holds text.
		if (hasFocus && ((EditText) v).getText().length() > 0) {
			this.activity.clearAccountIcon.setVisibility(View.VISIBLE);
		} else {
			// Reached when focus is lost or the focused field is empty; GONE also removes the
			// icon's layout space.
			this.activity.clearAccountIcon.setVisibility(View.GONE);
		}
	}
}
