/*
 * Shows the phone field's clear button only while that field has focus and contains text. Losing
 * focus, or focusing an empty field, hides it.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class BindingPhoneFocusListener implements View.OnFocusChangeListener {
    private final BindingPhoneActivity activity;

    BindingPhoneFocusListener(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        // The cast means this listener must be attached to an EditText.
        if (hasFocus && ((EditText) v).getText().length() > 0) {
            activity.clearPhoneButton
                    .setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneButton.setVisibility(View.GONE);
        }
    }
}
