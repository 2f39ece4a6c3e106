/*
 * Drives clearIdCardView on CompleteMaterials from focus changes on the ID-card field.
 * MaterialsIdCardWatcher drives the same view from text changes, so whichever callback runs last
 * decides its state.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows clearIdCardView only while the focused field has text; losing focus always hides it. The
 * view must be an EditText.
 */
final class MaterialsIdCardFocusListener implements View.OnFocusChangeListener
{
    final CompleteMaterials activity;

    MaterialsIdCardFocusListener(CompleteMaterials activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus==true)
        {
            EditText edittext = (EditText)view;
            if(edittext.getText().length()>0){
                activity.clearIdCardView.setVisibility(View.VISIBLE);
            }
            else{
                // Focusing an empty field hides the view, since there is nothing to clear.
                activity.clearIdCardView.setVisibility(View.GONE);
            }
        }else{
            activity.clearIdCardView.setVisibility(View.GONE);
        }

    }
}
