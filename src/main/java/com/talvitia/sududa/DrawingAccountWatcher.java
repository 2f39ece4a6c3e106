/*
 * Watches the account field on DrawingActivity and toggles its clearAccountButton on each edit;
 * the before and after callbacks are left empty.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * Shows the account clear button while the field has text, and hides it with GONE once the field
 * is empty.
 */
final class DrawingAccountWatcher implements TextWatcher {
	final DrawingActivity activity;

	DrawingAccountWatcher(DrawingActivity activity) {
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
			// Logs whether the button is currently not visible, ahead of the check below that acts
			// on the same condition.
			Log.d("DrawingActivity", (activity.clearAccountButton.getVisibility() 
					!= View.VISIBLE) + " ");
			// Visibility is set only when it differs, so repeated keystrokes do not reapply it.
			if (activity.clearAccountButton.getVisibility() != View.VISIBLE) {
				activity.clearAccountButton.setVisibility(View.VISIBLE);
			}
		} else {
			// Null or zero-length text lands here. For example, deleting the last character takes
			// the button from VISIBLE to GONE.
			if (activity.clearAccountButton.getVisibility() 
					!= View.GONE) {
				activity.clearAccountButton.setVisibility(View.GONE);
			}
		}
	}

}
