/*
 * Keeps clearSumButton in step with the watched field's text while typing.
 * TransferSumFocusListener writes the same button on focus changes, and the last callback to run
 * decides.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows clearSumButton while the watched field holds text and hides it when the field is empty.
 * Visibility is changed only when it differs.
 */
final class TransferSumWatcher implements TextWatcher {
    final TransferActivity activity;

    TransferSumWatcher(TransferActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty, like beforeTextChanged, because the new text already arrives in onTextChanged.
     */
    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Null and zero-length text both count as empty here, so removing the last character hides
        // the button.
        if(!TextUtils.isEmpty(s)){
            if(activity.clearSumButton
                    .getVisibility() != View.VISIBLE)
                activity.clearSumButton.setVisibility(View.VISIBLE);
        }else{
            if(activity.clearSumButton.getVisibility() != View.GONE)
                activity.clearSumButton.setVisibility(View.GONE);
        }
    }
}
