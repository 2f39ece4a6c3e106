/*
 * Shows the activity's clearPwdButton when the attached field gains focus while holding text, and
 * hides it with GONE otherwise, so leaving the field always hides the button.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class ActivationCodePwdFocusListener implements View.OnFocusChangeListener {
    final ActivationCodeActivity activity;

    ActivationCodePwdFocusListener(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && ((EditText) v).getText().length() > 0)
            activity.clearPwdButton.setVisibility(View.VISIBLE);
        else
            activity.clearPwdButton.setVisibility(View.GONE);
    }
}
