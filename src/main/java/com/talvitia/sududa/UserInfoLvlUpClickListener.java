/*
 * Opens LvlUpActivity through the activity's openPage helper, passing 1, each time the attached
 * view is clicked.
 */
package com.talvitia.sududa;

import android.view.View;

final class UserInfoLvlUpClickListener implements View.OnClickListener
{
	private final UserInfoActivity activity;
	UserInfoLvlUpClickListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}
	public final void onClick(View v)
	{
		activity.openPage(LvlUpActivity.class, 1);
	}

}
