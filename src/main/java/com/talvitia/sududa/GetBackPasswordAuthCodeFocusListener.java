/*
 * Sets clearAuthCodeIcon on GetBackPasswordActivity from focus changes of the auth-code field.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class GetBackPasswordAuthCodeFocusListener implements View.OnFocusChangeListener {
	final GetBackPasswordActivity activity ;

	GetBackPasswordAuthCodeFocusListener(final GetBackPasswordActivity activity) {
		this.activity = activity ;
	}

	/**
	 * The view must be an EditText, because it is cast before its text length is read; any other
	 * view throws ClassCastException.
	 */
	public final void onFocusChange(android.view.View v, boolean hasFocus) {
		// The auth-code clear icon shows only while this field is focused and holds text; any
		// other case hides it with GONE.
		if (hasFocus && ((EditText) v).getText().length() > 0) {
			this.activity.clearAuthCodeIcon.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearAuthCodeIcon.setVisibility(View.GONE);
		}
	}
}
