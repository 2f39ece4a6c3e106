/*
 * Toggles DrawingActivity's clearPwdButton as the password text changes: it is VISIBLE while there
 * is text and GONE when the field becomes empty.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class DrawingPwdClearWatcher implements TextWatcher {
	final DrawingActivity activity;

	DrawingPwdClearWatcher(DrawingActivity activity) {
		super();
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
		// Null or zero-length text counts as empty. The visibility check skips redundant
		// setVisibility calls when the button already has the wanted state.
		if (!TextUtils.isEmpty(s)) {
			if (activity.clearPwdButton.getVisibility() 
					!= View.VISIBLE) {
				activity.clearPwdButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.clearPwdButton.getVisibility() 
					!= View.GONE) {
				activity.clearPwdButton.setVisibility(View.GONE);
			}
		}
	}

}
