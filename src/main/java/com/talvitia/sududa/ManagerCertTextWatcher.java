/*
 * Keeps the auth-code clear button's visibility matched to whether the field is empty, working
 * alongside ManagerCertFocusListener, which hides the button again when focus leaves.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button for the auth code field while it holds text.
 */
final class ManagerCertTextWatcher
    implements TextWatcher
{

    ManagerCertTextWatcher(ManagerCertActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // TextUtils.isEmpty counts both null and zero-length text as empty; the visibility is
        // checked first so setVisibility runs only when the state actually changes.
        if(!TextUtils.isEmpty(s))
        {
            if(activity.clearAuthCodeButton.getVisibility() != View.VISIBLE)
                activity.clearAuthCodeButton.setVisibility(View.VISIBLE);
        } else
        if(activity.clearAuthCodeButton.getVisibility() != View.GONE)
        {
            activity.clearAuthCodeButton.setVisibility(View.GONE);
            return;
        }
    }

    final ManagerCertActivity activity;
}
