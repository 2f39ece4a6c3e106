/*
 * Supplies a wheel's item count, text by index, and maximum text length.
 */
package com.talvitia.sududa.wheel;

public abstract interface WheelAdapter {
	public abstract int getItemsCount();

	public abstract String getItem(int paramInt);

	public abstract int getMaximumLength();
}
