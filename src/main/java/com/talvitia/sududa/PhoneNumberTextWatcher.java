/*
 * Handles edits to PhoneActivity's phone field. It first shows or hides clearPhoneIcon from
 * phoneEdit's length, then chooses an action from the new text's length and first character: four
 * characters starting with 0 start an area look-up, eleven characters not starting with 0 send a
 * /api/sys_phone request on a PhoneQueryThread behind a progress dialog, and any other length not
 * starting with 0 resets the labels.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.HashMap;

final class PhoneNumberTextWatcher implements TextWatcher {

    final PhoneActivity activity;

    PhoneNumberTextWatcher(PhoneActivity activity) {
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
        if (activity.phoneEdit.getText().length() > 0) {
            if (activity.clearPhoneIcon.getVisibility() != View.VISIBLE) {
                activity.clearPhoneIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.clearPhoneIcon.getVisibility() != View.GONE) {
                activity.clearPhoneIcon.setVisibility(View.GONE);
            }
        }
        // Examples: "0755" calls lookupArea; "12345678901" starts a query; "1234" resets the
        // labels; "07551" does nothing.
        if (s.toString().length() == 4) {
            if (s.toString().startsWith("0")) {
                activity.lookupArea(s.toString());
            }
        } else if (s.toString().length() == 11) {
            if (!s.toString().startsWith("0")) {
                HashMap parmas = activity.buildRequest("/api/sys_phone?");
                activity.showDialog();
                // The request runs off the UI thread, and its result comes back through
                // activity.handler as message 1, 2 or 102.
                new PhoneQueryThread(this, parmas).start();
            }
        } else {
            if (!s.toString().startsWith("0")) {
                activity.resetLabels();
            }
        }
    }
}
