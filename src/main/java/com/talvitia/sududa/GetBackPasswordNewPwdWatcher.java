/*
 * Keeps clearNewPwdIcon in step with the new-password field: it becomes VISIBLE once the field has
 * text and GONE when the field is emptied.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class GetBackPasswordNewPwdWatcher implements TextWatcher {
	final GetBackPasswordActivity activity;

	GetBackPasswordNewPwdWatcher(GetBackPasswordActivity activity) {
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
		// Null text counts as empty. The icon's visibility is only set when it would change.
		if (!TextUtils.isEmpty(s)) {
			if (activity.clearNewPwdIcon.getVisibility() != View.VISIBLE) {
				activity.clearNewPwdIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.clearNewPwdIcon.getVisibility() != View.GONE) {
				activity.clearNewPwdIcon.setVisibility(View.GONE);
			}
		}
	}
}
