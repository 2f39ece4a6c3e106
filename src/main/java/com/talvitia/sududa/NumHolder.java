/*
 * Holder that pairs an int type with an accuracy flag and the owning IpReadActivity; toString
 * prints the type and the flag.
 */
package com.talvitia.sududa;

final class NumHolder {
	final IpReadActivity activity ;
	int type;
	boolean correct; // 准确的

	NumHolder(final IpReadActivity activity, int type, boolean correct) {
		this.activity = activity ;
		this.type = type;
		this.correct = correct;
	}

	@Override
	public final String toString() {
		return "Num [type=" + type + ", isCrect=" + correct + "]";
	}
}
