/*
 * Supplies list rows for phone contacts held as TextPair items, with the first value as the name
 * and the second as the phone number. getView inflates a row only when no recycled view is passed
 * in, and caches the row's two TextViews in a ContactHolder tag. It then cleans the number before
 * showing it.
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
import com.talvitia.sududa.bean.TextPair;

import java.util.ArrayList;

public final class ContactAdapter extends BaseAdapter {
    private Activity activity = null;
    private Handler handler;
    private ArrayList items;

    public ContactAdapter(Activity activity, Handler handler, ArrayList arrayList) {
        this.activity = activity;
        this.handler = handler;
        this.items = arrayList;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        ContactHolder holder;
        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // views are looked up once.
        if (convertView == null) {
            holder = new ContactHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.phone_contact_listview, null);
            holder.name = (TextView) convertView.findViewById(R.id.contact_user_name);
            holder.phone = (TextView) convertView.findViewById(R.id.contact_phone_num);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }

        holder.name.setText(((TextPair) this.items.get(position)).getFirst());
        String phone = ((TextPair) this.items.get(position)).getSecond();
        // Drops a leading +86 prefix, then every dash and space, so "+86 123-4567" becomes "
        // 123-4567" and finally shows as "1234567".
        if (phone.startsWith("+86")) {
            phone = phone.substring(3);
        }
        holder.phone.setText(phone.replace("-", "").replace(" ", "").trim());
        return convertView;
    }
}
