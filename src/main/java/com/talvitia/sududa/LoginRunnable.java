/*
 * Background login step. A password shorter than 16 characters is replaced in activity.password by
 * Md5Util.loginPasswordHash, and LoginUtil.login is then called with the account and that
 * password. A ClientProtocolException or IOException posts 101, and a JSONException posts 102.
 */
package com.talvitia.sududa;

import android.util.Log;

import com.talvitia.sududa.net.LoginUtil;
import com.talvitia.sududa.net.Md5Util;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class LoginRunnable implements Runnable {
	final LoginActivity activity ;

	LoginRunnable(final LoginActivity activity) {
		this.activity = activity ;
	}

	public final void run() {
		try {
			// Only the length is logged, not the password itself.
			Log.d("LoginActivity_DEBUG", "pass length: " + this.activity.password.length());
			// 未加密的密码先做摘要
			if (this.activity.password.length() < 16)
				this.activity.password = Md5Util.loginPasswordHash(this.activity.password);
			
			// A password of 16 or more characters is passed on unchanged, because the hash step
			// above is skipped for it.
			LoginUtil.getInstance(this.activity.mApplication, LoginActivity.instance, this.activity.handler).login(this.activity.account, this.activity.password);
		} catch (ClientProtocolException e) {
			this.activity.handler.sendEmptyMessage(101);

			System.out.println("login ClientProtocolException");
			e.printStackTrace();

		} catch (IOException e) {
			// Unlike LoginInitRunnable, an IOException here posts 101, not 102.
			this.activity.handler.sendEmptyMessage(101);

			System.out.println("login IOException");
			e.printStackTrace();
		} catch (JSONException e) {

			this.activity.handler.sendEmptyMessage(102);
			System.out.println("login JSONException");
			e.printStackTrace();
		}
	}
}
