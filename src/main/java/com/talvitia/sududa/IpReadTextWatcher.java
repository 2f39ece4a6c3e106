package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class IpReadTextWatcher implements TextWatcher {
	final IpReadActivity activity ;

	IpReadTextWatcher(final IpReadActivity activity) {
		this.activity = activity ;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Show the clear icon only while the field has text; checking first skips setVisibility when
	 * nothing changes.
	 */
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)){
			if (this.activity.clearNumIcon.getVisibility() != 0) {
				this.activity.clearNumIcon.setVisibility(0);
			}
		}
		else {
			if (this.activity.clearNumIcon.getVisibility() != 8) {
				this.activity.clearNumIcon.setVisibility(8);
			}
		}
	}

	public final void afterTextChanged(Editable s) {

	}

}
