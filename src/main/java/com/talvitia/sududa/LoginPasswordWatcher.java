/*
 * Tracks edits to the password field: the clear-password button is visible while there is text and
 * GONE when the field is empty. Every change also clears readFromSave, the flag LoginHandler sets
 * when it fills the fields from saved history.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class LoginPasswordWatcher implements TextWatcher {
	final LoginActivity activity ;

	LoginPasswordWatcher(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)){
			if (this.activity.clearPwdButton.getVisibility() != View.VISIBLE) {
				this.activity.clearPwdButton.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (this.activity.clearPwdButton.getVisibility() != View.GONE) {
				this.activity.clearPwdButton.setVisibility(View.GONE);
			}
		}		
		// Runs on every change, including deleting down to an empty field.
		this.activity.readFromSave = false;

	}

	public final void afterTextChanged(Editable s) {
	}
}
