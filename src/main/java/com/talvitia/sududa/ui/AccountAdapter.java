/*
 * Binds a list of account maps to login_select_account_item rows, each showing the map's
 * "username" value beside a delete icon. Clicks on a row and on its icon go to
 * AccountSelectListener and AccountDeleteListener. Those read this adapter's handler and accounts
 * list and post messages to the handler. The list is shared with the caller by reference, so
 * removals made by the delete listener change both the caller's data and what is shown.
 */
package com.talvitia.sududa.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.sududa.LoginActivity;
import com.talvitia.sududa.R;

import java.util.ArrayList;
import java.util.Map;

public final class AccountAdapter extends BaseAdapter {

	private LoginActivity activity = null;
	Handler handler;
	ArrayList accounts;

	public AccountAdapter(Activity activity, Handler handler, ArrayList arrayList) {
		// Throws ClassCastException unless the passed activity is a LoginActivity.
		this.activity = (LoginActivity) activity;
		this.handler = handler;
		this.accounts = arrayList;
	}

	@Override
	public final int getCount() {
		return this.accounts.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.accounts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageTextViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageTextViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.login_select_account_item, null);

			holder.label = (TextView) convertView.findViewById(R.id.login_text_account);
			holder.icon = (ImageView) convertView.findViewById(R.id.login_btn_delete_account);
			convertView.setTag(holder);
		} else {
			holder = (ImageTextViewHolder) convertView.getTag();
		}
		// Each element must be a Map whose "username" value is a String, or the cast here fails.
		Map hash = (Map) accounts.get(position);
		String account = (String) hash.get("username");
		holder.label.setText(account);
		// New listeners are attached on every bind because a recycled view may now stand for a
		// different position.
		convertView.setOnClickListener(new AccountSelectListener(this, position));
		holder.icon.setOnClickListener(new AccountDeleteListener(this, account, position));
		return convertView;
	}
}
