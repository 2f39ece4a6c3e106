/*
 * Works on focus changes, while BatRechargeClearWatcherThree works on edits; both drive
 * clearPhoneThreeIcon, so leaving the field hides the icon even though text remains.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows clearPhoneThreeIcon only while this EditText has focus and holds text.
 */
final class BatRechargeFocusListenerThree implements View.OnFocusChangeListener {

    final PhoneBatRechargeActivity activity;

    BatRechargeFocusListenerThree(PhoneBatRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The cast ties this listener to EditText views; on any other view type it throws
        // ClassCastException.
        if (hasFocus && ((EditText) v).getText().length() > 0) {
            activity.clearPhoneThreeIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneThreeIcon.setVisibility(View.GONE);
        }
    }
}
