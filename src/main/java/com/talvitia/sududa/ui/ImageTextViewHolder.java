/*
 * Holds a label TextView and an icon ImageView so a cell's views can be cached.
 */
package com.talvitia.sududa.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextViewHolder {
    TextView label;
    ImageView icon;

    ImageTextViewHolder() {
    }
}
