/*
 * Updates QQorGamesActivity's clearCountView after every edit of the field it watches, including
 * text set from code; only onTextChanged does work.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class QQGamesCountWatcher implements TextWatcher {
	final QQorGamesActivity activity;

	QQGamesCountWatcher(final QQorGamesActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	/**
	 * paramCharSequence holds the whole new text; deleting the only character gives "" and takes
	 * the GONE branch.
	 */
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// clearCountView shows for non-empty text and
		// hides when the text is empty, and is set only when the state differs.
		if (!TextUtils.isEmpty(paramCharSequence)) {
			// An INVISIBLE view is not VISIBLE, so it is also switched to VISIBLE here.
			if (this.activity.clearCountView.getVisibility() != View.VISIBLE)
				this.activity.clearCountView.setVisibility(View.VISIBLE);
			return;
		}
		if (this.activity.clearCountView.getVisibility() != View.GONE) {
			this.activity.clearCountView.setVisibility(View.GONE);
			return;
		}

	}
}
