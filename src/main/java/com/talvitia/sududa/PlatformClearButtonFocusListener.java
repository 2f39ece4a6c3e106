/*
 * Shows the order number clear icon only when the field gains focus with text in it, and hides it
 * on any other focus change. The view is cast to EditText without a check.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class PlatformClearButtonFocusListener implements
		android.view.View.OnFocusChangeListener {
	final PlatformPrepaidActivity activity;

	PlatformClearButtonFocusListener(final PlatformPrepaidActivity platformPrepaidActivity) {
		this.activity = platformPrepaidActivity;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		EditText editText;
		editText = (EditText) view;
		if ((hasFocus) && (editText.getText().length() > 0)) {
			this.activity.clearOrderNumIcon.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.clearOrderNumIcon.setVisibility(View.GONE);
	}
}
