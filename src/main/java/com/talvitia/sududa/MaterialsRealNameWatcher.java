/*
 * Mirrors whether the RealName field is empty onto clearRealNameView on CompleteMaterials as the
 * user edits. It shares that view with MaterialsRealNameFocusListener, which also sets it when
 * focus changes.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Toggles clearRealNameView with the field's text: visible when non-empty, gone when empty. Also
 * fires for text set from code, so the button can appear on an unfocused field.
 */
final class MaterialsRealNameWatcher implements TextWatcher {
    final CompleteMaterials activity;

    MaterialsRealNameWatcher(CompleteMaterials activity) {
        this.activity = activity;
    }

    /**
     * Left empty; TextWatcher requires this callback, but all the work happens in onTextChanged.
     */
    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (!TextUtils.isEmpty(s))
        {
            // Checked first so setVisibility is called only on a real change.
            if(activity.clearRealNameView.getVisibility() != View.VISIBLE )
            {
                activity.clearRealNameView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Null or zero-length text lands here through TextUtils.isEmpty. For example, deleting
            // the only character takes the view from VISIBLE to GONE, which also frees its layout
            // space.
            if(activity.clearRealNameView.getVisibility() != View.GONE )
            {
                activity.clearRealNameView.setVisibility(View.GONE);
            }

        }
    }

}
