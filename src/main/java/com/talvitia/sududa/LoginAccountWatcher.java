package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class LoginAccountWatcher implements TextWatcher {
	final LoginActivity activity ;

	LoginAccountWatcher(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	/**
	 * Show the account clear button only while the field has text; checking first avoids redundant
	 * visibility updates.
	 */
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)){
			if (this.activity.clearAccountButton.getVisibility() != 0) {
				this.activity.clearAccountButton.setVisibility(0);
			}
		}
		else {
			if (this.activity.clearAccountButton.getVisibility() != 8) {
				this.activity.clearAccountButton.setVisibility(8);
			}
		}
	}
}
