/*
 * Encodes bytes as standard padded Base64 without line breaks, using the NO_WRAP flag.
 */
package com.talvitia.sududa.net;

import android.util.Base64;

/**
 * Standard Base64, on one line.
 */
public final class Base64Encoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
