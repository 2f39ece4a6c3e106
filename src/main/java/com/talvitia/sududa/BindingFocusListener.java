/*
 * Shows clearAuthCodeView only while a focused EditText holds text, and hides it when focus
 * leaves.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class BindingFocusListener implements View.OnFocusChangeListener
{
    final CompleteBindingActivity activity;

    BindingFocusListener(CompleteBindingActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            // The cast assumes the listener is set only on EditText views; any other view throws
            // ClassCastException here.
            EditText edittext = (EditText)view;
            if(edittext.getText().length()>0)
            {
                activity.clearAuthCodeView.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.clearAuthCodeView.setVisibility(View.GONE);
            }
        }
        else
        {

            activity.clearAuthCodeView.setVisibility(View.GONE);
        }
    }
}
