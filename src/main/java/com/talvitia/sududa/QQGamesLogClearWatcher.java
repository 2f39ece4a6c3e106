/*
 * Keeps the account clear button in step with the account field while typing, and logs the pending
 * visibility change for non-empty text.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

final class QQGamesLogClearWatcher implements TextWatcher {
	final QQorGamesActivity activity;

	QQGamesLogClearWatcher(final QQorGamesActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
		if (!TextUtils.isEmpty(text)) {
			// Logs whether the visibility is about to change. Non-empty text shows
			// clearAccountView, and empty text hides it.
			Log.d("TencentActivity",
					(this.activity.clearAccountView.getVisibility() != View.VISIBLE)
							+ " ");
			// setVisibility runs only when the state differs, so repeated keystrokes do not
			// reassign the same value.
			if (this.activity.clearAccountView.getVisibility() != View.VISIBLE)
				this.activity.clearAccountView.setVisibility(View.VISIBLE);
			return;
		}
		// Logging happens only on the non-empty path; hiding the button is silent.
		if (this.activity.clearAccountView.getVisibility() != View.GONE) {
			this.activity.clearAccountView.setVisibility(View.GONE);
			return;
		}

	}
}
