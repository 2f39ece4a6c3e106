package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ActivationCodeWatcher implements TextWatcher {
	final ActivationCodeActivity activity;

	ActivationCodeWatcher(final ActivationCodeActivity paramActivationCodeActivity) {
		this.activity = paramActivationCodeActivity;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// The clear button shows for any non-empty text and hides when the text is empty, and
		// setVisibility runs only when the state differs.
		if (!TextUtils.isEmpty(paramCharSequence)) {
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
