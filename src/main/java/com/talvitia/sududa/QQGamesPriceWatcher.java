/*
 * Refreshes the displayed payment sum on every text change by setting paySumView to the activity's
 * buildPaySumText result; the changed text itself is not read here.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextWatcher;

final class QQGamesPriceWatcher implements TextWatcher {
	final QQorGamesActivity activity;

	QQGamesPriceWatcher(final QQorGamesActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
		this.activity.paySumView.setText(this.activity.buildPaySumText());
	}
}
