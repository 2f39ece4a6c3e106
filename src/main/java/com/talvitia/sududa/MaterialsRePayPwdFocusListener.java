/*
 * Drives clearRePwdView on CompleteMaterials from focus changes on the RePayPwd field.
 * MaterialsRePayPwdWatcher sets the same view from text edits, so whichever callback runs last
 * decides what is shown.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows clearRePwdView only while the focused field has text; losing focus always hides it. The
 * view must be an EditText.
 */
final class MaterialsRePayPwdFocusListener implements View.OnFocusChangeListener
{
    final CompleteMaterials activity;

    MaterialsRePayPwdFocusListener(CompleteMaterials activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus==true)
        {
            EditText edittext = (EditText)view;
            if(edittext.getText().length()>0){
                activity.clearRePwdView.setVisibility(View.VISIBLE);
            }
            else{
                // Gaining focus on an empty field also hides the view, because the length test
                // fails at zero.
                activity.clearRePwdView.setVisibility(View.GONE);
            }
        }else{
            activity.clearRePwdView.setVisibility(View.GONE);
        }

    }

}
