/*
 * Drives clearQqView on CompleteMaterials from focus changes on the Qq field. MaterialsQqWatcher
 * sets the same view from text edits, so whichever callback runs last decides what is shown.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows clearQqView only while the focused field has text; losing focus always hides it. The view
 * must be an EditText.
 */
final class MaterialsQqFocusListener implements View.OnFocusChangeListener
{
    final CompleteMaterials activity;

    MaterialsQqFocusListener(CompleteMaterials activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus==true)
        {
            EditText edittext = (EditText)view;
            if(edittext.getText().length()>0){
                activity.clearQqView.setVisibility(View.VISIBLE);
            }
            else{
                // Gaining focus on an empty field also hides the view, because the length test
                // fails at zero.
                activity.clearQqView.setVisibility(View.GONE);
            }
        }else{
            activity.clearQqView.setVisibility(View.GONE);
        }

    }


}
