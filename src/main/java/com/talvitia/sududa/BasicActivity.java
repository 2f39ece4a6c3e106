/*
 * On every start, covers the content view with a full-screen guide image until GuideStore reports
 * the current class as guided. The image is added only when the view my_content_view exists and
 * its parent is a FrameLayout. A subclass must also have set a non-zero resource through
 * setGuideResId before onStart. Taps on the image go to a BasicGuideClickListener that gets both
 * the frame and the image.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.talvitia.sududa.bean.GuideStore;

public abstract class BasicActivity extends Activity {

	/**
	 * 0 means no guide image is set, so nothing is overlaid.
	 */
	private int guideImageRes = 0;

    public BasicActivity() {
	}

	@Override
	protected void onStart() {
		super.onStart();

        System.out.println("addGuideImage");
		View view = getWindow().getDecorView().findViewById(R.id.my_content_view);
		addGuideImage(view);

	}

	private void addGuideImage(View view) {
		System.out.println("view:"+view);
		if (view != null) {
			// Guidance is tracked per concrete subclass, keyed by its full class name.
			if (GuideStore.hasGuided(this, getClass().getName()))
	            System.out.println("is add grideImage: "+GuideStore.hasGuided(this, getClass().getName()));
			else {
				ViewParent parent = view.getParent();
				if (parent instanceof FrameLayout) {
					final FrameLayout frameView = (FrameLayout) parent;

					if (guideImageRes != 0) {
						ImageView imageView = new ImageView(this);
						imageView.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
						imageView.setScaleType(ScaleType.FIT_XY);

						imageView.setImageResource(guideImageRes);
						imageView.setOnClickListener(new BasicGuideClickListener(
								this, frameView, imageView));
						frameView.addView(imageView);
					}

				}
			}
		}
	}

	protected void setGuideResId(int resourceId) {
		this.guideImageRes = resourceId;
	}
}
