/*
 * Keeps clearPwdIcon in step with the length of payPasswordEdit on each edit. onTextChanged
 * ignores s and reads payPasswordEdit directly, so the icon follows that field whichever field the
 * watcher is attached to.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneClearTextWatcher implements TextWatcher {
    
    final PhoneActivity activity;

    PhoneClearTextWatcher(PhoneActivity activity) {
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
        // Reading the field rather than s gives the text after the change.
        if (activity.payPasswordEdit.getText().length() > 0) {
            // The current state is checked first, so no setVisibility call is made when nothing
            // changes.
            if (activity.clearPwdIcon.getVisibility() != View.VISIBLE) {
                activity.clearPwdIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.clearPwdIcon.getVisibility() != View.GONE) {
                activity.clearPwdIcon.setVisibility(View.GONE);
            }
        }
    }
}
