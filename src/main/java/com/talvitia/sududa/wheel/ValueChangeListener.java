/*
 * Callback through which a WheelView reports its newly selected index.
 */
package com.talvitia.sududa.wheel;

public interface ValueChangeListener {
	public abstract void onChanged(int paramInt);
}
