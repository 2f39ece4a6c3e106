/*
 * Updates UseActivationCodeActivity's clearAccountButton from the watched text on each change.
 * UseActivationAccountFocusListener writes the same button when focus moves, so the button shows
 * whichever of the two ran last.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the account clear button only while the watched field has text.
 */
final class UseActivationAccountWatcher implements TextWatcher
{
	private final UseActivationCodeActivity activity;
	UseActivationAccountWatcher(UseActivationCodeActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * Not used, because all the work happens in onTextChanged, which already sees the full new
	 * text.
	 */
	public final void afterTextChanged(Editable s)
	{
	}
	/**
	 * Left empty since visibility depends only on the text after the change.
	 */
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}
	public final void onTextChanged(CharSequence s, int start, int before,
			int count)
	{
		// Visibility is set only when it differs, so each keystroke doesn't repeat the call; empty
		// or null text hides the button with GONE.
		if (!TextUtils.isEmpty(s))
		{
			if (activity.clearAccountButton.getVisibility() != View.VISIBLE)
			{
				activity.clearAccountButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (activity.clearAccountButton.getVisibility() != View.GONE)
			{
				activity.clearAccountButton.setVisibility(View.GONE);
			}
		}
	}
}
