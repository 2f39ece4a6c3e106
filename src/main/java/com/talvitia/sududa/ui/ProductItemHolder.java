/*
 * Holds a badge ImageView, an icon ImageView and a TextView so a cell's views can be cached.
 */
package com.talvitia.sududa.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductItemHolder {
    ImageView badge;
    ImageView icon;
    TextView text;

    ProductItemHolder() {
    }
}
