/*
 * Decides clearWangWangView's visibility on CompleteMaterials from focus events;
 * MaterialsWangWangWatcher writes the same view on text changes, so whichever callback runs last
 * sets it.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

/**
 * Shows clearWangWangView only while the focused field has text; losing focus always hides it. The
 * view must be an EditText.
 */
final class MaterialsWangWangFocusListener implements View.OnFocusChangeListener
{
    /**
     * Holds the activity whose clearWangWangView is toggled.
     */
    final CompleteMaterials activity;

    MaterialsWangWangFocusListener(CompleteMaterials activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus==true)
        {
            // The cast runs only when focus is gained, so a view that is not an EditText fails
            // then, not on blur.
            EditText edittext = (EditText)view;
            if(edittext.getText().length()>0){
                activity.clearWangWangView.setVisibility(View.VISIBLE);
            }
            else{
                activity.clearWangWangView.setVisibility(View.GONE);
            }
        }else{
            activity.clearWangWangView.setVisibility(View.GONE);
        }

    }


}
