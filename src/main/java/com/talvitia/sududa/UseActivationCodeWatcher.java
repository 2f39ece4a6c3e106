/*
 * Reacts to edits of the activation code. It first toggles clearCodeButton as the other watchers
 * do, then, once the code reaches full length, writes a version label into versionText chosen from
 * two of its characters. UseActivationCodeFocusListener also sets clearCodeButton on focus
 * changes.
 */
package com.talvitia.sududa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * 根据激活码识别版本
 * 
 * @ClassName: UseActivationCodeWatcher 
 *
 */
final class UseActivationCodeWatcher implements TextWatcher
{
	/**
	 * Read on every change for clearCodeButton, activationCodeEdit and versionText.
	 */
	private final UseActivationCodeActivity activity;
	UseActivationCodeWatcher(UseActivationCodeActivity activity)
	{
		this.activity = activity;
	}
	public final void afterTextChanged(Editable s)
	{
	}
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}
	/**
	 * Toggles the code clear button the same way, then tries to label the version.
	 */
	public final void onTextChanged(CharSequence s, int start, int before,
			int count)
	{
		if (!TextUtils.isEmpty(s))
		{
			if (activity.clearCodeButton.getVisibility() != View.VISIBLE)
			{
				activity.clearCodeButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (activity.clearCodeButton.getVisibility() != View.GONE)
			{
				activity.clearCodeButton.setVisibility(View.GONE);
			}
		}
		
		// The label is set only when the field holds exactly 30 characters. The third and fourth
		// characters pick it, so "XX15..." gives 专业版, and any other pair clears it. Other lengths
		// leave the previous label in place.
		if (activity.activationCodeEdit.length() == 30)
		{
		     // The text comes from activationCodeEdit rather than s. Because the length check
		     // above passed, substring(2, 4) is in range and returns the characters at indices 2
		     // and 3.
		     String licence = activity.activationCodeEdit.getText().toString().substring(2, 4);
		     // Logs the two characters on every full-length change.
		     Log.d("UseActivationCodeActivity", licence);
			if (licence.equals("13"))
			{
				activity.versionText.setText("普及版");
			}
			else if (licence.equals("15"))
			{
				activity.versionText.setText("专业版");
			}
			else if (licence.equals("16"))
			{
				activity.versionText.setText("豪华版");
			}
			else if (licence.equals("17"))
			{
				activity.versionText.setText("旗舰版");
			}
			else
			{
				activity.versionText.setText("");
			}
		}
	}
}
