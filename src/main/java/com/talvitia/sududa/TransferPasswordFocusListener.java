/*
 * Sets TransferActivity's clearPasswordButton whenever the field it is attached to gains or loses
 * focus, consulting its text length only on gain.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class TransferPasswordFocusListener implements View.OnFocusChangeListener {
    final TransferActivity activity;

    TransferPasswordFocusListener(TransferActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the clear button only while this field has focus and holds text; losing focus always
     * hides it. v must be an EditText.
     */
    public final void onFocusChange(View v, boolean hasFocus) {
        // Because && short-circuits, the cast never runs on focus loss.
        if (hasFocus && ((EditText) v).getText().length() > 0)
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
        else
            activity.clearPasswordButton.setVisibility(View.GONE);
    }
}
