package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ActivationCodeWatcher implements TextWatcher {
	final ActivationCodeActivity activity;

	ActivationCodeWatcher(final ActivationCodeActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// The clear button shows for any non-empty text and hides when the text is empty, and
		// setVisibility runs only when the state differs.
		if (!TextUtils.isEmpty(s)) {
			if (this.activity.clearPwdButton.getVisibility() != View.VISIBLE)
				this.activity.clearPwdButton.setVisibility(View.VISIBLE);
			return;
		}
		if (this.activity.clearPwdButton.getVisibility() != View.GONE) {
			this.activity.clearPwdButton.setVisibility(View.GONE);
			return;
		}
	}
}
