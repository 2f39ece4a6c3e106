/*
 * Checked-change listener for a RadioGroup whose callback does nothing, so picking a radio button
 * has no effect here.
 */
package com.talvitia.sududa;

import android.widget.RadioGroup;

final class DrawingRadioListener implements RadioGroup.OnCheckedChangeListener {
	final DrawingActivity activity;

	DrawingRadioListener(DrawingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {}
}
