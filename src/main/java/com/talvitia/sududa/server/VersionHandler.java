/*
 * Handles the result codes from VersionDownloadRunnable for UpdateVersionService. Code 1 reposts
 * notification 0 as a tap-to-install notice with sound and then stops the service. Code 2 only
 * changes the notification text to the failure message and does not call stopSelf. Any other code
 * just stops the service.
 */
package com.talvitia.sududa.server;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class VersionHandler extends Handler {
	final UpdateVersionService service;

	VersionHandler(UpdateVersionService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 下载安装包成功
			Uri uri = Uri.fromFile(this.service.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			this.service.pendingIntent = PendingIntent.getActivity(this.service, 0, intent, 0);
			// Unlike DownloadProgressHandler, this branch sets no auto-cancel flag, so the notice
			// stays after it is tapped.
			this.service.notification.defaults = Notification.DEFAULT_SOUND;
			this.service.notification = UpdateService.setLatestEventInfo(this.service.notification, this.service, "速度达", "下载完成,点击安装。",
					this.service.pendingIntent);

			this.service.notificationManager.notify(0, this.service.notification);
			this.service.stopSelf();
			break;
		case 2: // 下载失败
			// The stored pendingIntent is reused unchanged here, and the service keeps running
			// after this branch.
			this.service.notification = UpdateService.setLatestEventInfo(this.service.notification, this.service, "速度达", "下载失败。",
					this.service.pendingIntent);
			this.service.notificationManager.notify(0, this.service.notification);
			break;
		default:
			this.service.stopSelf();
			break;
		}
	}
}
