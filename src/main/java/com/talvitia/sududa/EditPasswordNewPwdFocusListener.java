/*
 * Ties clearNewButton on EditPasswordActivity to focus changes of the new-password field;
 * EditPasswordNewPwdWatcher toggles the same button while the user types.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * The new-password clear button shows only while the field is focused and not empty. Losing focus
 * always hides it.
 */
final class EditPasswordNewPwdFocusListener implements View.OnFocusChangeListener {
		final EditPasswordActivity activity;

		EditPasswordNewPwdFocusListener(EditPasswordActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			// The cast throws ClassCastException if this listener is set on a view other than an
			// EditText.
			if (hasFocus && ((EditText) v).getText().length() > 0) {
				activity.clearNewButton.setVisibility(View.VISIBLE);
			} else {
				activity.clearNewButton.setVisibility(View.GONE);
			}
		}
	}
