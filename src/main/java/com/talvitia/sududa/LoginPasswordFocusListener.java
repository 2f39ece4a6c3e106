/*
 * Sets LoginActivity's clearPwdButton from focus changes of the login password field, so the
 * button appears only while that field is being edited.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class LoginPasswordFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity ;

	LoginPasswordFocusListener(final LoginActivity activity) {
		this.activity = activity ;
	}
	/**
	 * The view is cast to EditText, so this listener must be set on an EditText.
	 */
	public final void onFocusChange(View v, boolean hasFocus) {
		// The password clear button shows only while the field is focused and holds text;
		// otherwise it is GONE.
		if (hasFocus && ((EditText) v).getText().length() > 0) {
			this.activity.clearPwdButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearPwdButton.setVisibility(View.GONE);
		}

	}
}
