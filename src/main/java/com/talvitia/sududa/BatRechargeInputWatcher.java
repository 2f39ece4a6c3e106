/*
 * Passes the search field's full text to activity.searchContacts after each edit, so the contact
 * filter follows every keystroke, including deleting down to an empty string.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextWatcher;

final class BatRechargeInputWatcher implements TextWatcher{

    final PhoneBatRechargeActivity activity;

    BatRechargeInputWatcher(PhoneBatRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is passed as a String, so searchContacts does not keep a reference to the live
        // Editable.
        activity.searchContacts(s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
