/*
 * Keeps DrawingActivity's clearSumButton in step with the sum field: it becomes VISIBLE as soon as
 * the field has text and GONE when the field is emptied.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class DrawingSumClearWatcher implements TextWatcher {
	final DrawingActivity activity;

	DrawingSumClearWatcher(DrawingActivity activity) {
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
		// Null text is treated as empty. setVisibility is only called when the current state
		// differs.
		if (!TextUtils.isEmpty(s)) {
			if (activity.clearSumButton.getVisibility() 
					!= View.VISIBLE) {
				activity.clearSumButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.clearSumButton.getVisibility() 
					!= View.GONE) {
				activity.clearSumButton.setVisibility(View.GONE);
			}
		}
		
	}

}
