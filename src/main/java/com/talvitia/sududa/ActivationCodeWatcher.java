package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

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
		// 0 and 8 are View.VISIBLE and View.GONE. The clear button shows for any non-empty text
		// and hides when the text is empty, and setVisibility runs only when the state differs.
		if (!TextUtils.isEmpty(paramCharSequence)) {
			if (this.activity.clearPwdButton.getVisibility() != 0)
				this.activity.clearPwdButton.setVisibility(0);
			return;
		}
		if (this.activity.clearPwdButton.getVisibility() != 8) {
			this.activity.clearPwdButton.setVisibility(8);
			return;
		}
	}
}
