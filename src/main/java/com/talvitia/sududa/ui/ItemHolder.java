/*
 * Holds references to an item's image, label and thumbnail views.
 */
package com.talvitia.sududa.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {

    ImageView image;
    TextView label;
    ImageView thumbnail;
}
