/*
 * Reacts to edits of the new-password field on EditPasswordActivity and keeps clearNewButton in
 * step with whether the field holds text; only onTextChanged does any work.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the new-password clear button while the field has text, and hides it with GONE once the
 * field is empty.
 */
final class EditPasswordNewPwdWatcher implements TextWatcher {
	final EditPasswordActivity activity;

	EditPasswordNewPwdWatcher(EditPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, 
			int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, 
			int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			// Checked first, so repeated edits skip redundant visibility calls.
			if (activity.clearNewButton.getVisibility() 
					!= View.VISIBLE) {
				activity.clearNewButton.setVisibility(View.VISIBLE);
			}
		} else {
			// TextUtils.isEmpty also counts null as empty, so null text hides the button. For
			// example, removing the last character moves it from VISIBLE to GONE.
			if (activity.clearNewButton.getVisibility() 
					!= View.GONE) {
				activity.clearNewButton.setVisibility(View.GONE);
			}
		}
	}

}
