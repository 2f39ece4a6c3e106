package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class PlatformClearButtonWatcher implements TextWatcher {
	final PlatformPrepaidActivity activity;

	PlatformClearButtonWatcher(final PlatformPrepaidActivity platformPrepaidActivity) {
		this.activity = platformPrepaidActivity;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// The clear icon shows for non-empty order number
		// text and hides when it is empty, changing visibility only when it differs.
		if (!TextUtils.isEmpty(paramCharSequence)) {
			if (this.activity.clearOrderNumIcon.getVisibility() != View.VISIBLE)
				this.activity.clearOrderNumIcon.setVisibility(View.VISIBLE);
			return;
		}
		if (this.activity.clearOrderNumIcon.getVisibility() != View.GONE) {
			this.activity.clearOrderNumIcon.setVisibility(View.GONE);
			return;
		}
	}
}
