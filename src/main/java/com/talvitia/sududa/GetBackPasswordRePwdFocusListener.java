/*
 * Shows clearRePwdIcon when the repeat-password EditText gains focus with text in it, and hides it
 * (GONE) on blur or when the field is empty.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class GetBackPasswordRePwdFocusListener implements View.OnFocusChangeListener {
		final GetBackPasswordActivity activity;

		GetBackPasswordRePwdFocusListener(GetBackPasswordActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && ((EditText) v).getText().length() > 0) {
				activity.clearRePwdIcon.setVisibility(View.VISIBLE);
			} else {
				activity.clearRePwdIcon.setVisibility(View.GONE);
			}
		}
	}
