/*
 * Mirrors whether the password field is empty onto the binding-phone activity's clearPwdButton on
 * every edit. BindingPhonePwdFocusListener sets the same button, so whichever callback runs last
 * decides what is shown.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Toggles clearPwdButton from the text of whichever field it watches.
 */
final class BindingPhonePwdWatcher implements TextWatcher {
    private final BindingPhoneActivity activity;

    BindingPhonePwdWatcher(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; all visibility work happens in onTextChanged.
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
            // Example: pasting text into an empty field moves the button from GONE to VISIBLE
            // once, and clearing the field drops it back to GONE.
            if (activity.clearPwdButton.getVisibility() != View.VISIBLE) {
                this.activity.clearPwdButton
                        .setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.clearPwdButton.getVisibility() != View.GONE) {
                this.activity.clearPwdButton
                        .setVisibility(View.GONE);
            }
        }
    }
}
