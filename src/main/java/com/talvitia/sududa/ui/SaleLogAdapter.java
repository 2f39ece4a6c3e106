/*
 * Shows SaleLog entries as rows of user name, real name, power text and time. getView inflates
 * sale_log_item only when no recycled row is given. It keeps the four TextViews in a
 * SaleLogViewHolder stored as the row's tag and refills them from getItem on every call.
 */
package com.talvitia.sududa.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvitia.sududa.R;
import com.talvitia.sududa.bean.SaleLog;

import java.util.ArrayList;

public final class SaleLogAdapter extends BaseAdapter {
	private Activity activity = null;
	private Handler handler;
	private ArrayList items;

	public SaleLogAdapter(Activity activity, Handler handler, ArrayList items) {
		this.activity = activity;
		this.handler = handler;
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Ids equal positions, so they do not stay stable when the list changes.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		SaleLogViewHolder holder;
		if (convertView == null) {
			holder = new SaleLogViewHolder(this);
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.sale_log_item, null);
			holder.usernameView = (TextView) convertView.findViewById(R.id.username);
			holder.realnameView = (TextView) convertView.findViewById(R.id.realname);
			holder.powerView = (TextView) convertView.findViewById(R.id.power);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (SaleLogViewHolder) convertView.getTag();
		}

		// getItem returns the raw list entry, so each entry must be a SaleLog or this cast throws
		// ClassCastException.
		SaleLog log = (SaleLog)this.getItem(position);
		holder.usernameView.setText(log.getUserName());
		holder.realnameView.setText(log.getRealName());
		holder.powerView.setText(log.getPowerText());
		holder.timeView.setText(log.getTime());
		return convertView;
	}
}
