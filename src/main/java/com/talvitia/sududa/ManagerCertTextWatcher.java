package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Shows the clear button for the auth code field while it holds text; 0 is View.VISIBLE and 8 is
 * View.GONE.
 */
final class ManagerCertTextWatcher
    implements TextWatcher
{

    ManagerCertTextWatcher(ManagerCertActivity managercertactivity)
    {
        super();
        activity = managercertactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(!TextUtils.isEmpty(charsequence))
        {
            // Visibility is set only when it differs, so typing further characters does not reset
            // it.
            if(activity.clearAuthCodeButton.getVisibility() != 0)
                activity.clearAuthCodeButton.setVisibility(0);
        } else
        if(activity.clearAuthCodeButton.getVisibility() != 8)
        {
            activity.clearAuthCodeButton.setVisibility(8);
            return;
        }
    }

    final ManagerCertActivity activity;
}
