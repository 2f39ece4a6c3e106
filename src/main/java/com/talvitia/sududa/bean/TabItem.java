/*
 * Describes one tab by title, position index and the Intent it launches; every tab gets the same
 * drawable tab_item_bg in iconRes, which has no getter.
 */
package com.talvitia.sududa.bean;

import android.content.Intent;

import com.talvitia.sududa.R;

public final class TabItem {
	private String title;
	private int index;
	private int iconRes;
	private Intent intent;

	public TabItem(String title, int index, Intent intent) {
		this.title = title;
		this.index = index;
		this.iconRes = R.drawable.tab_item_bg;
		this.intent = intent;
	}

	public final String getTitle() {
		return this.title;
	}

	public final int getIndex() {
		return this.index;
	}

	public final Intent getIntent() {
		return this.intent;
	}
}
