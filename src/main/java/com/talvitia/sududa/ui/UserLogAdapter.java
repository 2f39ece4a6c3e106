/*
 * Binds UseLog entries, each with a message, an IP and a time, into list rows. getView inflates a
 * row and caches its three TextViews in a UserLogViewHolder only when no view is passed in.
 * Otherwise it reuses the holder stored in the view's tag.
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
import com.talvitia.sududa.bean.UseLog;

import java.util.ArrayList;

public final class UserLogAdapter extends BaseAdapter {
    private Activity activity = null;
    private Handler handler;
    private ArrayList items;

    public UserLogAdapter(Activity activity, Handler handler, ArrayList arrayList) {
        this.activity = activity;
        this.handler = handler;
        this.items = arrayList;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int i) {
        return this.items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View convertView, ViewGroup group) {
        UserLogViewHolder holder;
        if (convertView == null) {
            holder = new UserLogViewHolder(this);
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.user_log_item, null);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.ip = (TextView) convertView.findViewById(R.id.ip);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (UserLogViewHolder) convertView.getTag();
        }
        // The cast assumes every item is a UseLog; an item of any other type throws
        // ClassCastException here.
        UseLog useLog = (UseLog) getItem(position);
        holder.message.setText(useLog.getMessage());
        holder.ip.setText(useLog.getIp());
        holder.time.setText(useLog.getTime());
        return convertView;
    }
}
