package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

final class QQGamesLogClearWatcher implements TextWatcher {
	final QQorGamesActivity activity;

	QQGamesLogClearWatcher(final QQorGamesActivity this$0) {
		this.activity = this$0;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		if (!TextUtils.isEmpty(paramCharSequence)) {
			// Logs whether the visibility is about to change. 0 and 8 are View.VISIBLE and
			// View.GONE: non-empty text shows clearAccountView, and empty text hides it.
			Log.d("TencentActivity",
					(this.activity.clearAccountView.getVisibility() != 0)
							+ " ");
			if (this.activity.clearAccountView.getVisibility() != 0)
				this.activity.clearAccountView.setVisibility(0);
			return;
		}
		if (this.activity.clearAccountView.getVisibility() != 8) {
			this.activity.clearAccountView.setVisibility(8);
			return;
		}

	}
}
