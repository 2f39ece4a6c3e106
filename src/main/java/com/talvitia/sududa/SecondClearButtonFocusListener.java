/*
 * Shows clearPwdIcon when the attached EditText gains focus while holding text, and hides it
 * otherwise; PhoneClearTextWatcher updates the same icon while typing.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class SecondClearButtonFocusListener implements View.OnFocusChangeListener {

    final PhoneActivity activity;

    SecondClearButtonFocusListener(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && ((EditText) v).getText().length() > 0) {
            activity.clearPwdIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearPwdIcon.setVisibility(View.GONE);
        }
    }
}
