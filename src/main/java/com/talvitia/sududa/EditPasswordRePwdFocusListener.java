/*
 * Ties clearReButton on EditPasswordActivity to focus changes of the repeat-password field;
 * EditPasswordRePwdWatcher toggles the same button while the user types.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * The repeat-password clear button shows only while the field is focused and not empty. Losing
 * focus always hides it.
 */
final class EditPasswordRePwdFocusListener implements View.OnFocusChangeListener {
		final EditPasswordActivity activity;

		EditPasswordRePwdFocusListener(EditPasswordActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus on an empty field also hides the button, because the length test fails
			// at zero.
			if (hasFocus && ((EditText) v).getText().length() > 0) {
				activity.clearReButton.setVisibility(View.VISIBLE);
			} else {
				activity.clearReButton.setVisibility(View.GONE);
			}
		}
	}
