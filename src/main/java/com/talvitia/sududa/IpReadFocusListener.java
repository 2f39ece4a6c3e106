package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class IpReadFocusListener implements View.OnFocusChangeListener {

	final IpReadActivity activity ;

	IpReadFocusListener(final IpReadActivity activity) {
		this.activity = activity ;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		// The clear icon shows only while the number field is focused and non-empty.
		if (hasFocus && ((EditText) v).getText().length() > 0) {
			this.activity.clearNumIcon.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearNumIcon.setVisibility(View.GONE);
		}
	}
}
