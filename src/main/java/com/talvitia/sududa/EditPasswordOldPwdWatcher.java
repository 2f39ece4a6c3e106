/*
 * Reacts to edits of the old-password field on EditPasswordActivity and keeps clearOldButton's
 * visibility in step with whether the field holds text; the before and after callbacks do nothing.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * Shows the old-password clear button while the field has text, and hides it with GONE once the
 * field is empty.
 */
final class EditPasswordOldPwdWatcher implements TextWatcher {
	final EditPasswordActivity activity;

	EditPasswordOldPwdWatcher(EditPasswordActivity activity) {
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
			// Logs under the EditPassword tag whether the button is hidden before any change is
			// made.
			Log.d("EditPassword", (activity.clearOldButton.getVisibility() 
					!= View.VISIBLE) + " ");
			// Visibility is set only when it differs, so repeated keystrokes do not reapply it.
			if (activity.clearOldButton.getVisibility() != View.VISIBLE) {
				activity.clearOldButton.setVisibility(View.VISIBLE);
			}
		} else {
			// Null or zero-length text reaches here. For example, deleting the only remaining
			// character takes the button from VISIBLE to GONE.
			if (activity.clearOldButton.getVisibility() 
					!= View.GONE) {
				activity.clearOldButton.setVisibility(View.GONE);
			}
		}
	}

}
