/*
 * Holds two strings, set only by the two-argument constructor and read by getters; the empty
 * constructor leaves both null.
 */
package com.talvitia.sududa.bean;

public final class TextPair {
	private String first;
	private String second;

	public TextPair() {
		super();
	}

	public TextPair(String first, String second) {
		super();
		this.first = first;
		this.second = second;
	}

	public final String getFirst() {
		return this.first;
	}

	public final String getSecond() {
		return this.second;
	}
}
