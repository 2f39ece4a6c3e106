/*
 * Works on focus changes, while BatRechargeClearWatcherFive works on edits; both drive
 * clearPhoneFiveIcon, so leaving the field hides the icon even though text remains.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows clearPhoneFiveIcon only while this EditText has focus and holds text.
 */
final class BatRechargeFocusListenerFive implements View.OnFocusChangeListener {

    final PhoneBatRechargeActivity activity;

    BatRechargeFocusListenerFive(PhoneBatRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The cast ties this listener to EditText views; on any other view type it throws
        // ClassCastException.
        if (hasFocus && ((EditText) v).getText().length() > 0) {
            activity.clearPhoneFiveIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneFiveIcon.setVisibility(View.GONE);
        }
    }
}
