/*
 * Ties clearOldButton on EditPasswordActivity to focus changes of the old-password field;
 * EditPasswordOldPwdWatcher toggles the same button as the text changes.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * The old-password clear button shows only while the field is focused and not empty. Losing focus
 * always hides it.
 */
final class EditPasswordOldPwdFocusListener implements View.OnFocusChangeListener {
		final EditPasswordActivity activity;

		EditPasswordOldPwdFocusListener(EditPasswordActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			// The cast throws ClassCastException if this listener is set on a view other than an
			// EditText.
			if (hasFocus && ((EditText) v).getText().length() > 0) {
				activity.clearOldButton.setVisibility(View.VISIBLE);
			} else {
				activity.clearOldButton.setVisibility(View.GONE);
			}
		}
	}
