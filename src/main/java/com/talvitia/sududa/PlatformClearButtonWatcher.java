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

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
		// The clear icon shows for non-empty order number
		// text and hides when it is empty, changing visibility only when it differs.
		if (!TextUtils.isEmpty(text)) {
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
