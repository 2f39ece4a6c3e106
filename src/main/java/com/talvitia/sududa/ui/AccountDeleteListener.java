/*
 * Handles a tap on a row's delete icon by removing that account from the adapter's list and
 * refreshing the list. It then posts message 12 to the adapter's handler, with the removed user
 * name under "delete_user".
 */
package com.talvitia.sududa.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

final class AccountDeleteListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
		Message msg = adapter.handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("delete_user", this.username);
		//delete selected item from adapter
		adapter.accounts.remove(this.position);

		msg.setData(bundle);
		msg.what = 12;
		adapter.notifyDataSetChanged();
		adapter.handler.sendMessage(msg);
	}

	final AccountAdapter adapter;
	private final String username;
	/**
	 * Captured when the row was bound; notifyDataSetChanged rebinds rows so later rows get their
	 * shifted positions.
	 */
	private final int position;

	AccountDeleteListener(AccountAdapter adapter, String username, int position) {
		this.adapter = adapter;
		this.username = username;
		this.position = position;
	}
}
