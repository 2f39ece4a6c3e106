package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows clearAuthCodeView while the field has text and hides it when empty. Runs on every text
 * change, focused or not.
 */
final class BindingTextWatcher implements TextWatcher
{
    final CompleteBindingActivity activity;

    BindingTextWatcher(CompleteBindingActivity A) {
        activity = A;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if (!TextUtils.isEmpty(charsequence))
        {
            // Visibility is compared first so setVisibility runs only when the state actually
            // changes.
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
