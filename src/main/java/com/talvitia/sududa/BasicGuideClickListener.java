/*
 * Dismisses an overlay image from its FrameLayout on click and stores, through GuideStore, that
 * the hosting activity's guide was shown.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvitia.sududa.bean.GuideStore;

/**
 * 点击后移除引导图并记录该页面已引导
 *
 */
final class BasicGuideClickListener implements View.OnClickListener {
    private final ImageView closeView;
    private final FrameLayout container;
    private final BasicActivity activity;

    BasicGuideClickListener(BasicActivity activity, FrameLayout container, ImageView closeView) {
        this.activity = activity;
        this.container = container;
        this.closeView = closeView;
    }

    /**
     * The guided flag is keyed by the activity's full class name, so each screen keeps its own
     * record.
     */
    public final void onClick(View v) {
        // The view is removed before the flag is written, so the overlay is already off screen
        // even if writing the flag throws.
        container.removeView(closeView);
        GuideStore.markGuided(activity.getApplicationContext(),
                activity.getClass().getName());
    }
    
}
