/*
 * Shows clearAccountButton only while the focused EditText holds text; losing focus, or gaining it
 * with an empty field, hides it (GONE).
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class DrawingAccountFocusListener implements View.OnFocusChangeListener {
		final DrawingActivity activity;

		DrawingAccountFocusListener(DrawingActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			// The cast requires this listener to be attached to an EditText, or focus changes
			// throw ClassCastException.
			if (hasFocus && ((EditText) v).getText().length() > 0) {
				activity.clearAccountButton.setVisibility(View.VISIBLE);
			} else {
				activity.clearAccountButton.setVisibility(View.GONE);
			}
		}
	}
