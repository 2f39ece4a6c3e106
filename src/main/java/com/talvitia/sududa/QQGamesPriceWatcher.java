package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextWatcher;

final class QQGamesPriceWatcher implements TextWatcher {
	final QQorGamesActivity activity;

	QQGamesPriceWatcher(final QQorGamesActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// Recomputes the pay sum on every keystroke. buildPaySumText takes no arguments, so the
		// changed text is not passed on.
		this.activity.paySumView.setText(this.activity.buildPaySumText());
	}
}
