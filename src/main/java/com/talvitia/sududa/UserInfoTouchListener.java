/*
 * Touch listener that always returns false, so it consumes no touch events and the view handles
 * them as usual.
 */
package com.talvitia.sududa;

import android.view.MotionEvent;
import android.view.View;

final class UserInfoTouchListener implements View.OnTouchListener
{
	private final UserInfoActivity activity;
	UserInfoTouchListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}
	public final boolean onTouch(View v, MotionEvent motionevent)
	{
		return false;
	}
	
}
