/*
 * Reacts to each text change in the account field by toggling the activity's clearAccountButton.
 * It shares that button with ActivationCodeAccountFocusListener, so whichever callback runs last
 * decides what is shown; only onTextChanged does any work.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * Keeps the account clear button visible exactly while the field is non-empty.
 */
final class ActivationCodeAccountWatcher implements TextWatcher {

    final ActivationCodeActivity activity;

    ActivationCodeAccountWatcher(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, including text set from code. For example, typing one character into an
     * empty field shows the button, and deleting it again hides the button.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats both null and zero-length text as empty.
        if (!TextUtils.isEmpty(s)) {
            // Logs whether the button is currently not visible, ahead of the check below that acts
            // on the same condition.
            Log.d("ActivationCodeActivity", (activity.clearAccountButton.getVisibility() != View.VISIBLE) + " ");
            // Visibility is only changed when it differs, avoiding redundant updates.
            if (activity.clearAccountButton.getVisibility() != View.VISIBLE) {
                activity.clearAccountButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.clearAccountButton.getVisibility() != View.GONE) {
                activity.clearAccountButton.setVisibility(View.GONE);
            }
        }
    }
}
