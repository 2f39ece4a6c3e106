/*
 * Keeps the account clear button's visibility matched to whether the field holds text, working
 * with OrderFocusListener, which hides the button when the field loses focus.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button for the account field while it holds text.
 */
final class OrderTextWatcher implements TextWatcher {
    final OrderActivity activity;

    OrderTextWatcher(OrderActivity orderactivity) {
        this.activity = orderactivity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Null and zero-length text both count as empty; the visibility is compared first so
        // setVisibility runs only on an actual change.
        if (!TextUtils.isEmpty(charsequence)) {
            if (activity.clearAccountButton.getVisibility() != View.VISIBLE) {
                activity.clearAccountButton.setVisibility(View.VISIBLE);
            }
        } else if (activity.clearAccountButton.getVisibility() != View.GONE) {
            activity.clearAccountButton.setVisibility(View.GONE);
            return;
        }
    }
}
