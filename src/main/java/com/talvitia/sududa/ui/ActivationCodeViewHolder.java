package com.talvitia.sududa.ui;

import android.widget.TextView;

/**
 * Holds one row's four text views so they are looked up once per inflated row.
 */
public final class ActivationCodeViewHolder {
	public TextView usernameView;
	public TextView realnameView;
	public TextView powerView;
	public TextView timeView;

	final OrderAdapter2 owner;

	public ActivationCodeViewHolder(OrderAdapter2 owner) {
		this.owner = owner;
	}
}
