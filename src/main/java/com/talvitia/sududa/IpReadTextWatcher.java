/*
 * Keeps the clear-number icon in step with the number field as the text changes: it is visible
 * while the text is non-empty and GONE when it is empty. The before and after callbacks do
 * nothing.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class IpReadTextWatcher implements TextWatcher {
	final IpReadActivity activity ;

	IpReadTextWatcher(final IpReadActivity activity) {
		this.activity = activity ;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)){
			// Visibility is written only when it differs, so later keystrokes on a non-empty field
			// leave it alone.
			if (this.activity.clearNumIcon.getVisibility() != View.VISIBLE) {
				this.activity.clearNumIcon.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (this.activity.clearNumIcon.getVisibility() != View.GONE) {
				this.activity.clearNumIcon.setVisibility(View.GONE);
			}
		}
	}

	public final void afterTextChanged(Editable s) {

	}

}
