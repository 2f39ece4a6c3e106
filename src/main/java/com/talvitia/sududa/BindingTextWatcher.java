/*
 * Keeps clearAuthCodeView in step with typing: visible while the watched text is non-empty, gone
 * once it is emptied. BindingFocusListener sets the same view on focus changes.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class BindingTextWatcher implements TextWatcher
{
    final CompleteBindingActivity activity;

    BindingTextWatcher(CompleteBindingActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // TextUtils.isEmpty treats null and zero-length text alike, so deleting the last character
        // hides the view. The visibility checks skip calls that would not change anything.
        if (!TextUtils.isEmpty(s))
        {
            if(activity.clearAuthCodeView.getVisibility() != View.VISIBLE )
            {
                activity.clearAuthCodeView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(activity.clearAuthCodeView.getVisibility() != View.GONE )
            {
                activity.clearAuthCodeView.setVisibility(View.GONE);
            }

        }
    }
}
