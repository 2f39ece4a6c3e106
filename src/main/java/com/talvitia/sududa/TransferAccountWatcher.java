/*
 * On each edit of the watched field, matches TransferActivity's clearAccountButton to whether the
 * new text is empty and, while text is present, writes a debug log line; the other callbacks are
 * empty.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * Shows clearAccountButton while the watched field holds text and hides it once the field is
 * empty.
 */
final class TransferAccountWatcher implements TextWatcher {
    final TransferActivity activity;

    TransferAccountWatcher(TransferActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Visibility is set only when it differs, so further keystrokes do not reset it each time.
        if(!TextUtils.isEmpty(s)){
            // Logs true when the button was not VISIBLE before this edit, such as on the first
            // character typed into an empty field.
            Log.d("TransferActivity", (activity.clearAccountButton
                    .getVisibility() != View.VISIBLE) + " ");
            if(activity.clearAccountButton
                    .getVisibility() != View.VISIBLE)
                activity.clearAccountButton.setVisibility(View.VISIBLE);
        }else{
            // Empty text hides the button unless it is already GONE.
            if(activity.clearAccountButton.getVisibility() != View.GONE)
                activity.clearAccountButton.setVisibility(View.GONE);
        }
    }
}
