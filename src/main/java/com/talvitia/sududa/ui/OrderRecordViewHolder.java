/*
 * Per-row cache that OrderRecordAdapter.getView stores in the row's tag when it inflates a row and
 * reads back when the row is recycled.
 */
package com.talvitia.sududa.ui;

import android.widget.TextView;

/**
 * Holds one row's four text views so they are looked up once per inflated row.
 */
public final class OrderRecordViewHolder {
	public TextView phoneNumView;
	public TextView orderSumView;
	public TextView orderTimeView;
	public TextView resultView;

	final OrderRecordAdapter owner;

	public OrderRecordViewHolder(OrderRecordAdapter owner) {
		this.owner = owner;
	}
}
