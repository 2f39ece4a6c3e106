/*
 * Caches the four TextViews of one sale-log row so that a recycled row can be refilled without
 * looking them up again.
 */
package com.talvitia.sududa.ui;

import android.widget.TextView;

public final class SaleLogViewHolder {
	public TextView usernameView;
	public TextView realnameView;
	public TextView powerView;
	public TextView timeView;
	final SaleLogAdapter owner;

	public SaleLogViewHolder(SaleLogAdapter owner) {
		this.owner = owner;
	}
}
