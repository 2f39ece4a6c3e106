/*
 * Caches the message, IP and time TextViews of one log row, along with the adapter that created
 * it.
 */
package com.talvitia.sududa.ui;

import android.widget.TextView;

public final class UserLogViewHolder {
    public TextView message;
    public TextView ip;
    public TextView time;
    final UserLogAdapter adapter;

    public UserLogViewHolder(UserLogAdapter userLogAdapter) {
        adapter = userLogAdapter;
    }
}
