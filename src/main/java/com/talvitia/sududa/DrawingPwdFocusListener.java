/*
 * Shows clearPwdButton when the password EditText gains focus with text in it, and hides it (GONE)
 * on blur or when the field is empty.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class DrawingPwdFocusListener implements View.OnFocusChangeListener {
		final DrawingActivity activity;

		DrawingPwdFocusListener(DrawingActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && ((EditText) v).getText().length() > 0) {
				activity.clearPwdButton.setVisibility(View.VISIBLE);
			} else {
				activity.clearPwdButton.setVisibility(View.GONE);
			}
		}
	}
