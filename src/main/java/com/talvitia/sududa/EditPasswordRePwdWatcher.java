/*
 * Follows edits to the repeat-password field on EditPasswordActivity and keeps clearReButton's
 * visibility matched to whether the field holds text; the other two callbacks are empty.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the repeat-password clear button while the field has text, and hides it with GONE once the
 * field is empty.
 */
final class EditPasswordRePwdWatcher implements TextWatcher {
	final EditPasswordActivity activity;

	EditPasswordRePwdWatcher(EditPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (!TextUtils.isEmpty(s)) {
			// Checked first, so repeated edits skip redundant visibility calls.
			if (activity.clearReButton.getVisibility() != View.VISIBLE) {
				activity.clearReButton.setVisibility(View.VISIBLE);
			}
		} else {
			// Null counts as empty through TextUtils.isEmpty. For example, a field going from one
			// character to none takes the button from VISIBLE to GONE.
			if (activity.clearReButton.getVisibility() != View.GONE) {
				activity.clearReButton.setVisibility(View.GONE);
			}
		}
	}

}
