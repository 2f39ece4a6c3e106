/*
 * Keeps the clear-password image in step with the field as text changes: it is visible while the
 * text is non-empty and GONE when it is empty. The before and after callbacks do nothing.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class LvlUpTextWatcher implements TextWatcher {
	final LvlUpActivity activity ;

	LvlUpTextWatcher(final LvlUpActivity activity) {
		this.activity = activity ;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Visibility is set only when it differs from the current state, so further typing leaves
		// it as it is.
		if (!TextUtils.isEmpty(s)){
			if (this.activity.clearPwdImage.getVisibility() != View.VISIBLE) {
				this.activity.clearPwdImage.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (this.activity.clearPwdImage.getVisibility() != View.GONE) {
				this.activity.clearPwdImage.setVisibility(View.GONE);
			}
		}
	}

	public final void afterTextChanged(Editable s) {

	}

}
