/*
 * Lazily creates one SessionUtil on the first getInstance call; synchronized, so concurrent first
 * calls share one instance.
 */
package com.talvitia.sududa.net;

/**
 * Holder for the one session helper instance.
 */
public final class SessionUtil {

	private static SessionUtil instance;

	public static synchronized SessionUtil getInstance() {
		if (instance == null) {
			instance = new SessionUtil();
		}
		return instance;
	}
}
