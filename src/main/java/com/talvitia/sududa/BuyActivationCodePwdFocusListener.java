/*
 * Sets clearPwdView from focus changes on the purchase screen's password field;
 * BuyActivationCodePwdWatcher toggles the same view while the user types.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class BuyActivationCodePwdFocusListener implements View.OnFocusChangeListener {
	final BuyActivationCodeActivity activity;
	BuyActivationCodePwdFocusListener(BuyActivationCodeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The password clear view is shown only while the field is focused and non-empty; the view
	 * must be an EditText.
	 */
	public final void onFocusChange(View view, boolean hasFocus) {
		if(!hasFocus || ((EditText)view).getText().length() <= 0) {
			// Reached both when focus is lost and when an empty field gains focus, since a text
			// length cannot be below zero.
			activity.clearPwdView.setVisibility(View.GONE);
		} else {
			activity.clearPwdView.setVisibility(View.VISIBLE);
		}
	}
}
