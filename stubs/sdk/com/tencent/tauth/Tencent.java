/*
 * STAND-IN for the Tencent QQ open SDK class com.tencent.tauth.Tencent, an outside SDK that
 * can't be had here. It opens nothing: startWPAConversation never starts a QQ chat and always
 * returns -1 ("QQ not available"), so callers show their failure toast.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

	/** Returned by startWPAConversation: no QQ client to talk to. */
	public static final int ERROR_QQ_NOT_AVAILABLE = -1;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Would open a QQ chat with uin; here it always fails with ERROR_QQ_NOT_AVAILABLE. */
	public static int startWPAConversation(Context context, String uin, String sig) {
		return ERROR_QQ_NOT_AVAILABLE;
	}
}
