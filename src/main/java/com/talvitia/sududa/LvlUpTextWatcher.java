package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class LvlUpTextWatcher implements TextWatcher {
	final LvlUpActivity activity ;

	LvlUpTextWatcher(final LvlUpActivity activity) {
		this.activity = activity ;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	/**
	 * Show the pay password clear image only while the field has text; checking first avoids
	 * redundant updates.
	 */
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)){
			if (this.activity.clearPwdImage.getVisibility() != 0) {
				this.activity.clearPwdImage.setVisibility(0);
			}
		}
		else {
			if (this.activity.clearPwdImage.getVisibility() != 8) {
				this.activity.clearPwdImage.setVisibility(8);
			}
		}
	}

	public final void afterTextChanged(Editable s) {

	}

}
