/*
 * Keeps the binding-phone screen's clearPhoneButton in step with the text of the field this
 * watcher is registered on. The activity owns the button; this watcher only reads and sets its
 * visibility, and only in onTextChanged.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Toggles clearPhoneButton from the text of whichever field it watches.
 */
final class BindingPhoneNumberWatcher
        implements TextWatcher {
    private final BindingPhoneActivity activity;

    BindingPhoneNumberWatcher(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; TextWatcher requires all three callbacks, but only onTextChanged acts.
     */
    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // Visibility changes only when it differs. Empty or null text hides the button with GONE,
        // which also frees its layout space.
        if (!TextUtils.isEmpty(s)) {
            // For example, typing the first digit into an empty field finds the button GONE and
            // makes it VISIBLE, while further digits find it already VISIBLE and change nothing.
            if (activity.clearPhoneButton.getVisibility() != View.VISIBLE) {
                activity.clearPhoneButton
                        .setVisibility(View.VISIBLE);
            }
        } else if (activity.clearPhoneButton.getVisibility() != View.GONE) {
            activity.clearPhoneButton
                    .setVisibility(View.GONE);
        }
    }
}
