package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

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
		// 0 and 8 are View.VISIBLE and View.GONE. The clear icon shows for non-empty order number
		// text and hides when it is empty, changing visibility only when it differs.
		if (!TextUtils.isEmpty(paramCharSequence)) {
			if (this.activity.clearOrderNumIcon.getVisibility() != 0)
				this.activity.clearOrderNumIcon.setVisibility(0);
			return;
		}
		if (this.activity.clearOrderNumIcon.getVisibility() != 8) {
			this.activity.clearOrderNumIcon.setVisibility(8);
			return;
		}
	}
}
