/*
 * Works on focus changes, while BatRechargeClearWatcherTwo works on edits; both drive
 * clearPhoneTwoIcon, so leaving the field hides the icon even though text remains.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows clearPhoneTwoIcon only while this EditText has focus and holds text.
 */
final class BatRechargeFocusListenerTwo implements View.OnFocusChangeListener {

    final PhoneBatRechargeActivity activity;

    BatRechargeFocusListenerTwo(PhoneBatRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The cast ties this listener to EditText views; on any other view type it throws
        // ClassCastException.
        if (hasFocus && ((EditText) v).getText().length() > 0) {
            activity.clearPhoneTwoIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneTwoIcon.setVisibility(View.GONE);
        }
    }
}
