/*
 * Shows clearNewPwdIcon when the new-password EditText gains focus with text in it, and hides it
 * (GONE) on blur or when the field is empty.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class GetBackPasswordNewPwdFocusListener implements View.OnFocusChangeListener {
		final GetBackPasswordActivity activity;

		GetBackPasswordNewPwdFocusListener(GetBackPasswordActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && ((EditText) v).getText().length() > 0) {
				activity.clearNewPwdIcon.setVisibility(View.VISIBLE);
			} else {
				activity.clearNewPwdIcon.setVisibility(View.GONE);
			}
		}
	}
