/*
 * Shows the auth-code clear button when the field gains focus while holding text, and hides it on
 * every other focus change, including each loss of focus; the view must be an EditText for the
 * cast to succeed.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class ManagerCertFocusListener
    implements View.OnFocusChangeListener
{

    ManagerCertFocusListener(ManagerCertActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus && ((EditText)view).getText().length() > 0)
        {
            activity.clearAuthCodeButton.setVisibility(View.VISIBLE);
            return;
        } else
        {
            activity.clearAuthCodeButton.setVisibility(View.GONE);
            return;
        }
    }

    final ManagerCertActivity activity;
}
