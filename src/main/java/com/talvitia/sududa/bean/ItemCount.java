/*
 * Pairs a name with an integer count, set only by the two-argument constructor and read by
 * getters; the empty constructor leaves name null and count zero.
 */
package com.talvitia.sududa.bean;

public final class ItemCount {
	private String name;
	private int count;

	public ItemCount() {
		super();
	}

	public ItemCount(String name, int count) {
		super();
		this.name = name;
		this.count = count;
	}

	public final String getName() {
		return this.name;
	}

	public final int getCount() {
		return this.count;
	}
}
