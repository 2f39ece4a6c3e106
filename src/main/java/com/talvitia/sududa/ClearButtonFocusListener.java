/*
 * Shows clearPhoneIcon only when the attached EditText gains focus while holding text, and hides
 * it otherwise; PhoneNumberTextWatcher updates the same icon while typing.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class ClearButtonFocusListener implements View.OnFocusChangeListener {

    final PhoneActivity activity;

    ClearButtonFocusListener(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && ((EditText) v).getText().length() > 0) {
            activity.clearPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneIcon.setVisibility(View.GONE);
        }
    }
}
