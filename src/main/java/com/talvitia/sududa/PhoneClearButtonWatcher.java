/*
 * Keeps the password clear icon in step with the password field as the user types, showing it for
 * non-empty text and hiding it when the field is empty.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneClearButtonWatcher implements TextWatcher {
	final PhoneBatRechargeDoneActivity activity;

	PhoneClearButtonWatcher(final PhoneBatRechargeDoneActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charSequence, int start,
			int before, int count) {
	}

	public final void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		// Reads payPassword directly instead of the callback's text, and calls setVisibility only
		// when the state actually changes.
		if (this.activity.payPassword.getText().length() > 0) {
			if (this.activity.clearPasswordView.getVisibility() != View.VISIBLE) {
				this.activity.clearPasswordView.setVisibility(View.VISIBLE);
			}
		} else if (this.activity.clearPasswordView.getVisibility() != View.GONE) {
			this.activity.clearPasswordView.setVisibility(View.GONE);
		}
	}
}
