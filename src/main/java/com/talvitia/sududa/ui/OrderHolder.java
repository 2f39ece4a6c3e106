/*
 * Caches the shop icon and the shop, time and result TextViews of one order row, together with its
 * adapter.
 */
package com.talvitia.sududa.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class OrderHolder {
    ImageView shopImage;
    TextView dealShop;
    TextView dealTime;
    TextView result;
    final OrderAdapter owner;

    public OrderHolder(OrderAdapter orderAdapter) {
        owner = orderAdapter;
    }
}
