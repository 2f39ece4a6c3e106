/*
 * Sets clearCountView from focus changes on the purchase screen's amount field, hiding it whenever
 * the field loses focus or is empty.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class BuyActivationCodeAmountFocusListener implements View.OnFocusChangeListener {
	final BuyActivationCodeActivity activity;

	BuyActivationCodeAmountFocusListener(BuyActivationCodeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The amount clear view is shown only while the field is focused and non-empty; the view must
	 * be an EditText.
	 */
	public final void onFocusChange(View view, boolean hasFocus) {
		if(!hasFocus || ((EditText)view).getText().length() <= 0) {
			// A text length is never negative, so the <= 0 test means the field is empty.
			activity.clearCountView.setVisibility(View.GONE);
		} else {
			activity.clearCountView.setVisibility(View.VISIBLE);
		}
	}
}
