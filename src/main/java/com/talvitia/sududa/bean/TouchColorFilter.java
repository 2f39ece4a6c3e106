/*
 * Pairs the pressed-state colour matrix with a helper that strips any filter. pressed is a public
 * array that can be changed, so a change to it affects every reader of this instance.
 */
package com.talvitia.sududa.bean;

import android.graphics.drawable.Drawable;

/**
 * The colour matrix that darkens a pressed grid icon, and the way back to the plain icon.
 */
public class TouchColorFilter {

	/** A 4x5 ColorMatrix that dims red, green and blue to 60%. */
	public final float[] pressed = new float[] {
			0.6F, 0, 0, 0, 0,
			0, 0.6F, 0, 0, 0,
			0, 0, 0.6F, 0, 0,
			0, 0, 0, 1, 0 };

	/** Removes the colour filter and returns the same drawable. */
	public Drawable restore(Drawable drawable) {
		// A null drawable is returned unchanged.
		if (drawable != null) {
			drawable.clearColorFilter();
		}
		return drawable;
	}
}
