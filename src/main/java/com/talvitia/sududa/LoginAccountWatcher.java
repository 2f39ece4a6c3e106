/*
 * Keeps the account clear button in step with the account text as it changes: it is visible while
 * there is text and GONE once the field is empty. It works alongside the focus listener that sets
 * the same button on focus changes.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class LoginAccountWatcher implements TextWatcher {
	final LoginActivity activity ;

	LoginAccountWatcher(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextUtils.isEmpty treats both null and a zero-length text as empty.
		if (!TextUtils.isEmpty(s)){
			if (this.activity.clearAccountButton.getVisibility() != View.VISIBLE) {
				this.activity.clearAccountButton.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (this.activity.clearAccountButton.getVisibility() != View.GONE) {
				this.activity.clearAccountButton.setVisibility(View.GONE);
			}
		}
	}
}
