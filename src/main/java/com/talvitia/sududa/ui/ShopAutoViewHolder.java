/*
 * Holds the five views of one shop row so that getView and ShopItemSwipeListener can reach them
 * without lookups.
 */
package com.talvitia.sududa.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ShopAutoViewHolder {
	ImageView shopImageView; 
	TextView accountView;
	Button deleteButton;
	TextView statusView;
	Button trusteeshipButton;
}
