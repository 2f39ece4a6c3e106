/*
 * Handles focus changes on the field it is registered on, setting QQorGamesActivity's clearPwdView
 * from the focus flag and the field's current text.
 */
package com.talvitia.sududa;

import android.view.View;
import android.widget.EditText;

final class QQGamesPasswordFocusListener implements
		android.view.View.OnFocusChangeListener {
	final QQorGamesActivity activity;

	QQGamesPasswordFocusListener(final QQorGamesActivity tencentActivity) {
		this.activity = tencentActivity;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		EditText editText;
		// The view must be an EditText. The clear icon is visible only when the field has both
		// focus and text.
		editText = (EditText) view;
		// Unlike the other focus listeners here, the cast runs before hasFocus is tested, so a
		// non-EditText view fails on focus loss too.
		if ((hasFocus) && (editText.getText().length() > 0)) {
			this.activity.clearPwdView.setVisibility(View.VISIBLE);
			return;
		} else {
			this.activity.clearPwdView.setVisibility(View.GONE);
		}

	}
}
