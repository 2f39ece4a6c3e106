/*
 * Sets SoftSalesActivity's clearPwdButton whenever the field it is attached to gains or loses
 * focus, consulting its text length only on gain.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class SoftSalesPasswordFocusListener implements View.OnFocusChangeListener {
    final SoftSalesActivity activity;

    SoftSalesPasswordFocusListener(SoftSalesActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the clear button only while this field has focus and holds text; losing focus always
     * hides it. v must be an EditText.
     */
    public final void onFocusChange(View v, boolean hasFocus) {
        // Because && short-circuits, the cast runs only when focus is gained.
        if (hasFocus && ((EditText) v).getText().length() > 0)
            activity.clearPwdButton.setVisibility(View.VISIBLE);
        else
            activity.clearPwdButton.setVisibility(View.GONE);
    }
}
