/*
 * Sets the activity's clearPwdButton from focus changes on the binding-phone password field;
 * BindingPhonePwdWatcher also toggles that button as the text changes.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows the password clear button only while this field has focus and holds text; the view passed
 * in must be an EditText.
 */
final class BindingPhonePwdFocusListener implements View.OnFocusChangeListener {
	final BindingPhoneActivity activity;
	BindingPhonePwdFocusListener(BindingPhoneActivity activity) {
		this.activity = activity;
	}
	
	public final void onFocusChange(View view, boolean hasFocus) {
		// Losing focus hides the button even when text remains, so only the focused field offers
		// clearing.
		if(!hasFocus || ((EditText)view).getText().length() <= 0) {
			// Covers both losing focus and gaining focus on an empty field, since a text length is
			// never below zero.
			this.activity.clearPwdButton.setVisibility(View.GONE);
		} else {
			this.activity.clearPwdButton.setVisibility(View.VISIBLE);
		}

	}
}
