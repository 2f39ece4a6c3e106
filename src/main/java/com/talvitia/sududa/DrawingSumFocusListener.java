/*
 * Shows clearSumButton when the sum EditText gains focus with text in it, and hides it (GONE) on
 * blur or when the field is empty.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class DrawingSumFocusListener implements View.OnFocusChangeListener {
		final DrawingActivity activity;

		DrawingSumFocusListener(DrawingActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && ((EditText) v).getText().length() > 0) {
				activity.clearSumButton.setVisibility(View.VISIBLE);
			} else {
				activity.clearSumButton.setVisibility(View.GONE);
			}
		}
	}
