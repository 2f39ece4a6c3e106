/*
 * Shows the password clear icon only while the focused field holds text, and hides it whenever
 * focus leaves. The view must be an EditText, because it is cast without a check.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class PhoneClearButtonFocusListener implements
		android.view.View.OnFocusChangeListener {
	final PhoneBatRechargeDoneActivity activity;

	PhoneClearButtonFocusListener(final PhoneBatRechargeDoneActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		EditText editText;

		editText = (EditText) view;
		if ((hasFocus) && (editText.getText().length() > 0)) {
			this.activity.clearPasswordView.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearPasswordView.setVisibility(View.GONE);
		}
	}
}
