/*
 * Does for the second phone field what BatRechargeClearWatcher does for the first:
 * clearPhoneTwoIcon is shown while the field holds any text and hidden once it is empty, updated
 * on each edit.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class BatRechargeClearWatcherTwo implements TextWatcher {

    final PhoneBatRechargeActivity activity;

    BatRechargeClearWatcherTwo(PhoneBatRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or zero-length text counts as empty here, so either one hides the icon.
        if (!TextUtils.isEmpty(s)) {
            // Checking the current state first skips a setVisibility call when nothing changes.
            if (activity.clearPhoneTwoIcon.getVisibility() != View.VISIBLE) {
                activity.clearPhoneTwoIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.clearPhoneTwoIcon.getVisibility() != View.GONE) {
                activity.clearPhoneTwoIcon.setVisibility(View.GONE);
            }
        }
    }
}
