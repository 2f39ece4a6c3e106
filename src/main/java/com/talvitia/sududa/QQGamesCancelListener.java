/*
 * Click handler that cancels the activity's orderDialog; it holds only a reference to the
 * activity.
 */
package com.talvitia.sududa;

import android.view.View;

final class QQGamesCancelListener implements android.view.View.OnClickListener {
	final QQorGamesActivity activity;

	QQGamesCancelListener(final QQorGamesActivity qqorgames) {
		this.activity = qqorgames;
	}

	public final void onClick(View view) {
		this.activity.orderDialog.cancel();
	}
}
