package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Toggles clearQqView with the field's text: visible when non-empty, gone when empty. Also fires
 * for text set from code, so the button can appear on an unfocused field.
 */
final class MaterialsTextWatcherC implements TextWatcher {
    final CompleteMaterials activity;

    MaterialsTextWatcherC(CompleteMaterials A) {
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
            // Checked first so setVisibility is called only on a real change.
            if(activity.clearQqView.getVisibility() != View.VISIBLE )
            {
                activity.clearQqView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(activity.clearQqView.getVisibility() != View.GONE )
            {
                activity.clearQqView.setVisibility(View.GONE);
            }

        }
    }

}
