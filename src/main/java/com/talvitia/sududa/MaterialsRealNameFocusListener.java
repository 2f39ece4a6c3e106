/*
 * Drives clearRealNameView on CompleteMaterials from focus changes on the RealName field.
 * MaterialsRealNameWatcher sets the same view from text edits, so whichever callback runs last
 * decides what is shown.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows clearRealNameView only while the focused field has text; losing focus always hides it. The
 * view must be an EditText.
 */
final class MaterialsRealNameFocusListener implements View.OnFocusChangeListener
{
    final CompleteMaterials activity;

    MaterialsRealNameFocusListener(CompleteMaterials activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus==true)
        {
            EditText edittext = (EditText)view;
            if(edittext.getText().length()>0){
                activity.clearRealNameView.setVisibility(View.VISIBLE);
            }
            else{
                // Gaining focus on an empty field also hides the view, because the length test
                // fails at zero.
                activity.clearRealNameView.setVisibility(View.GONE);
            }
        }else{
            activity.clearRealNameView.setVisibility(View.GONE);
        }

    }
}
