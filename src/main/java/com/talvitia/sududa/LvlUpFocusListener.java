package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class LvlUpFocusListener implements View.OnFocusChangeListener {
	final LvlUpActivity activity ;

	LvlUpFocusListener(final LvlUpActivity activity) {
		this.activity = activity ;
	}

    public final void onFocusChange(View v, boolean hasFocus) {
		// The clear image shows only while the field is focused and holds text.
		if (hasFocus && ((EditText) v).getText().length() > 0) {
			this.activity.clearPwdImage.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearPwdImage.setVisibility(View.GONE);
		}
	}
}
