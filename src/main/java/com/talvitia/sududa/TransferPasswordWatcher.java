/*
 * Toggles TransferActivity's clearPasswordButton after every edit of the watched field, text set
 * from code included; beforeTextChanged and afterTextChanged are empty.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows clearPasswordButton while the watched field holds text and hides it when the field is
 * empty. Visibility is changed only when it differs.
 */
final class TransferPasswordWatcher implements TextWatcher {
    final TransferActivity activity;

    TransferPasswordWatcher(TransferActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // s is the whole text after the edit; deleting the only character gives "" and takes the
        // GONE branch.
        if(!TextUtils.isEmpty(s)){
            if(activity.clearPasswordButton
                    .getVisibility() != View.VISIBLE)
                activity.clearPasswordButton.setVisibility(View.VISIBLE);
        }else{
            // An INVISIBLE button is also not GONE, so it is switched to GONE here.
            if(activity.clearPasswordButton.getVisibility() != View.GONE)
                activity.clearPasswordButton.setVisibility(View.GONE);
        }
    }
}
