/*
 * Tracks edits to the purchase screen's password field and mirrors whether it is empty onto the
 * activity's clearPwdView, the same view that BuyActivationCodePwdFocusListener controls.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class BuyActivationCodePwdWatcher implements TextWatcher {
	final BuyActivationCodeActivity activity;
	BuyActivationCodePwdWatcher(BuyActivationCodeActivity activity) {
		this.activity = activity;
	}
	
	 /**
	  * Unused; only onTextChanged reacts to edits.
	  */
	 public final void afterTextChanged(Editable editable) {
		
	}

	public final void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		
	}

	/**
	 * Shows the password clear view while the field has text; the visibility checks skip redundant
	 * updates.
	 */
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
		if (!TextUtils.isEmpty(text)) {
			if(activity.clearPwdView.getVisibility() !=  View.VISIBLE) {
				activity.clearPwdView.setVisibility(View.VISIBLE);
			}
		} else if(activity.clearPwdView.getVisibility() !=  View.GONE) {
			// Reached for null or zero-length text. For example, deleting the last character hides
			// the view with GONE, which also frees its layout space.
			activity.clearPwdView.setVisibility(View.GONE);
		}
	}
}
