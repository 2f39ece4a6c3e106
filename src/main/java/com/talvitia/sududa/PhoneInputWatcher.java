/*
 * Logs each completed edit under the "PhoneActivity" tag and passes it as a String to
 * PhoneActivity.searchContacts, including an empty string once the field is cleared; it works like
 * BatRechargeInputWatcher does for the batch screen.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class PhoneInputWatcher implements TextWatcher{
    
    final PhoneActivity activity;

    PhoneInputWatcher(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Log.d("PhoneActivity", s.toString());
        activity.searchContacts(s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
