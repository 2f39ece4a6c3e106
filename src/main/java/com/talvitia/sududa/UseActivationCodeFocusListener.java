/*
 * Copies focus on the field it is attached to onto UseActivationCodeActivity's clearCodeButton,
 * which UseActivationCodeWatcher also sets as the code is typed.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class UseActivationCodeFocusListener implements View.OnFocusChangeListener
{
	private final UseActivationCodeActivity activity;
	UseActivationCodeFocusListener(UseActivationCodeActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * The code clear button shows only when the field gains focus with text in it; losing focus
	 * always hides it. The view must be an EditText because it is cast.
	 */
	public final void onFocusChange(View v, boolean hasFocus)
	{
		// Checks the text length only at the moment of focus, so a focused field emptied later is
		// left to the watcher.
		if (hasFocus && ((EditText) v).getText().length() > 0)
		{
			activity.clearCodeButton.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.clearCodeButton.setVisibility(View.GONE);
		}
	}
}
