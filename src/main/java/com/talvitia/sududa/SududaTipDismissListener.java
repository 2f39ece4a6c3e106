/*
 * Removes a guide image from its frame layout when clicked. It then records through GuideStore,
 * keyed by the activity's full class name, that this activity's guide has been marked, using the
 * application context rather than the activity.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvitia.sududa.bean.GuideStore;

final class SududaTipDismissListener implements View.OnClickListener {
    private final ImageView imageView;
    private final FrameLayout frameLayout;
    final SududaActivity activity;

    SududaTipDismissListener(SududaActivity activity, FrameLayout frameLayout, ImageView imageView) {
        this.activity = activity;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
    }

    public final void onClick(View v) {
        frameLayout.removeView(imageView);
        GuideStore.markGuided(activity.getApplicationContext(), activity.getClass().getName());
    }
}
