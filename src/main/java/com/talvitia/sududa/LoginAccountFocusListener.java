package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class LoginAccountFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity ;

	LoginAccountFocusListener(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		// The account clear button shows only while the field is focused and non-empty.
		if (hasFocus && ((EditText) v).getText().length() > 0) {
			this.activity.clearAccountButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearAccountButton.setVisibility(View.GONE);
		}
	}
}
