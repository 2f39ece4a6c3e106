/*
 * Keeps clearRemarkButton in step with the watched field's text while the user types.
 * TransferRemarkFocusListener writes the same button on focus changes, so the two must agree on
 * VISIBLE and GONE.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows clearRemarkButton while the watched field holds text and hides it when the field is empty.
 * Visibility is changed only when it differs.
 */
final class TransferRemarkWatcher implements TextWatcher {
    final TransferActivity activity;

    TransferRemarkWatcher(TransferActivity activity) {
        this.activity = activity;
    }

    /**
     * Both before and after hooks stay empty because onTextChanged already receives the new text.
     */
    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // TextUtils.isEmpty counts null and zero length alike, so deleting the last character
        // hides the button.
        if(!TextUtils.isEmpty(s)){
            if(activity.clearRemarkButton
                    .getVisibility() != View.VISIBLE)
                activity.clearRemarkButton.setVisibility(View.VISIBLE);
        }else{
            if(activity.clearRemarkButton.getVisibility() != View.GONE)
                activity.clearRemarkButton.setVisibility(View.GONE);
        }
    }
}
