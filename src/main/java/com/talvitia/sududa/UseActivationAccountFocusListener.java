/*
 * Copies focus on the field it is attached to onto UseActivationCodeActivity's clearAccountButton,
 * which UseActivationAccountWatcher also sets as text changes.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class UseActivationAccountFocusListener implements View.OnFocusChangeListener
{
	/**
	 * Held for its clearAccountButton, which must be set before the first focus change reaches
	 * this listener.
	 */
	private final UseActivationCodeActivity activity;
	UseActivationAccountFocusListener(UseActivationCodeActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * The account clear button shows only when the field gains focus with text in it; losing focus
	 * always hides it. The view must be an EditText because it is cast.
	 */
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus && ((EditText) v).getText().length() > 0)
		{
			activity.clearAccountButton.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.clearAccountButton.setVisibility(View.GONE);
		}
	}
}
