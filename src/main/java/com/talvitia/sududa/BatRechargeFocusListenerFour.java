/*
 * Works on focus changes, while BatRechargeClearWatcherFour works on edits; both drive
 * clearPhoneFourIcon, so leaving the field hides the icon even though text remains.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows clearPhoneFourIcon only while this EditText has focus and holds text.
 */
final class BatRechargeFocusListenerFour implements View.OnFocusChangeListener {

    final PhoneBatRechargeActivity activity;

    BatRechargeFocusListenerFour(PhoneBatRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The cast ties this listener to EditText views; on any other view type it throws
        // ClassCastException.
        if (hasFocus && ((EditText) v).getText().length() > 0) {
            activity.clearPhoneFourIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneFourIcon.setVisibility(View.GONE);
        }
    }
}
