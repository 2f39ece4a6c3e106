package com.talvitia.sududa.bean;

/**
 * The static fields make this one shared point for the whole process. reset puts it back to 0,0.
 */
public final class Coordinate {
	/** The x coordinate. */
	public static int x = 0;
	/** The y coordinate. */
	public static int y = 0;

	/**
	 * Reset the global coordinate settings.
	 */
	public static void reset() {
		x = 0;
		y = 0;
	}

	public static void set(int x, int y) {
		Coordinate.x = x;
		Coordinate.y = y;
	}

}
