/*
 * Downloads the package for UpdateVersionService into its apkFile and posts code 1 on success or
 * code 2 on any exception to that service's handler. The Message comes from the handler in the
 * constructor, so the handler must be created first. On success the absolute file path is
 * broadcast under the download action before the message is sent.
 */
package com.talvitia.sududa.server;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.talvitia.sududa.bean.SududaApplication;

final class VersionDownloadRunnable implements Runnable {
	final UpdateVersionService service;
	Message message;

	VersionDownloadRunnable(UpdateVersionService service) {
		this.service = service;
		message = this.service.handler.obtainMessage();
	}

	@Override
	public final void run() {
		message.what = 1;
		try {
			if (!this.service.downloadDir.exists()) {
				this.service.downloadDir.mkdirs();
			}
			if (!this.service.apkFile.exists()) {
				this.service.apkFile.createNewFile();
			}
			SududaApplication app = (SududaApplication) this.service.getApplication();
			long downloadSize = this.service.downloadFile(app.getDownloadInfo(), this.service.apkFile);
			// A returned size of zero or less sends nothing at all: no broadcast and no message.
			if (downloadSize > 0) {
				// 下载成功
				Intent intent = new Intent("com.talvitia.sududa.download");
				Log.d("UpdateService", this.service.apkFile.getAbsolutePath());
				intent.putExtra("file_path", this.service.apkFile.getAbsolutePath());
				Log.d("UpdateService", "sendBroadcast!");
				this.service.sendBroadcast(intent);
				this.service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 2;
			// 下载失败
			this.service.handler.sendMessage(message);
		}

	}

}
