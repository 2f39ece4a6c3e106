/*
 * Keeps the buy screen's amount field in step with its clear button and pay-sum label as the user
 * types; only onTextChanged does any work.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class BuyActivationCodeAmountWatcher implements TextWatcher {
	final BuyActivationCodeActivity activity;

	BuyActivationCodeAmountWatcher(BuyActivationCodeActivity activity) {
		this.activity = activity;
	}
	
	 public final void afterTextChanged(Editable editable) {
		
	}

	public final void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		
	}

	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// The clear button checks the raw text, but the sum below trims countEdit, so typing only
		// spaces shows the clear button next to "= 0 元".
		if (!TextUtils.isEmpty(text)) {
			if(activity.clearCountView.getVisibility() !=  View.VISIBLE) {
				activity.clearCountView.setVisibility(View.VISIBLE);
			}
		} else if(activity.clearCountView.getVisibility() !=  View.GONE) {
			activity.clearCountView.setVisibility(View.GONE);
		}
		
		if(!"".equals(activity.countEdit.getText().toString().trim())) {
			activity.paySumText.setText("="+activity.totalPriceText());
		} else {
			activity.paySumText.setText("= 0 元");
		}
	}
}
