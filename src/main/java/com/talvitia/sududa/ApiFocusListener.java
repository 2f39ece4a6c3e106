package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class ApiFocusListener implements View.OnFocusChangeListener {
	final APIActivity activity ;

	ApiFocusListener(final APIActivity activity) {
		this.activity = activity ;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		// The clear button shows only while the field is focused and non-empty.
		if (hasFocus && ((EditText) v).getText().length() > 0) {
			this.activity.clearPwdButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearPwdButton.setVisibility(View.GONE);
		}
	}
}
