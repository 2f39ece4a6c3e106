/*
 * Reports a tapped account row to the adapter's handler as message 3. The message carries the row
 * index under "selIndex" and the map's "username" and "password" strings. The map is read at tap
 * time, using the position captured when the row was bound.
 */
package com.talvitia.sududa.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.Map;

final class AccountSelectListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
		Message msg = this.adapter.handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("selIndex", this.position);
        // Throws if the list has shrunk to this position or below since the row was bound.
        Map hash = (Map) this.adapter.accounts.get(this.position);
		bundle.putString("username", (String) hash.get("username"));
		Log.d("***********************************", String.valueOf(hash.get("username")));
		bundle.putString("password", (String) hash.get("password"));
		msg.setData(bundle);
		msg.what = 3;
		this.adapter.handler.sendMessage(msg);
	}

	final AccountAdapter adapter;
	private final int position;

	AccountSelectListener(AccountAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
}
