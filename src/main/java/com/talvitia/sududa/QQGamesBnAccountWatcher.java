/*
 * Reacts to each text edit on the field it is registered on by toggling QQorGamesActivity's
 * clearBnAccountView; the other two TextWatcher callbacks do nothing.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class QQGamesBnAccountWatcher implements TextWatcher {
	final QQorGamesActivity activity;

	QQGamesBnAccountWatcher(final QQorGamesActivity qqorgames) {
		this.activity = qqorgames;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	/**
	 * paramCharSequence is the full text after the edit, not only the inserted part; the start,
	 * before and count arguments are ignored.
	 */
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// clearBnAccountView shows for any non-empty text
		// and hides when the text is empty, and setVisibility runs only when the state differs.
		if (!TextUtils.isEmpty(paramCharSequence)) {

			if (this.activity.clearBnAccountView.getVisibility() != View.VISIBLE)
				this.activity.clearBnAccountView.setVisibility(View.VISIBLE);
			return;
		}
		// An INVISIBLE view also differs from GONE, so clearing the field turns it GONE too.
		if (this.activity.clearBnAccountView.getVisibility() != View.GONE) {
			this.activity.clearBnAccountView.setVisibility(View.GONE);
			return;
		}
	}
}
