/*
 * Copies focus on the field it is attached to onto TransferActivity's clearSumButton, which
 * TransferSumWatcher also sets while text changes.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class TransferSumFocusListener implements View.OnFocusChangeListener {
    final TransferActivity activity;

    TransferSumFocusListener(TransferActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the clear button only while this field has focus and holds text; losing focus always
     * hides it. v must be an EditText.
     */
    public final void onFocusChange(View v, boolean hasFocus) {
        // A field that gains focus while empty keeps the button hidden until TransferSumWatcher
        // sees text.
        if (hasFocus && ((EditText) v).getText().length() > 0)
            activity.clearSumButton.setVisibility(View.VISIBLE);
        else
            activity.clearSumButton.setVisibility(View.GONE);
    }
}
