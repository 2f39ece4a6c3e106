/*
 * Same download flow as UpdateService, but tapping the notification always opens MainActivity and
 * the worker is a VersionDownloadRunnable. onStartCommand resolves apkFile from titleId, posts a
 * 0% notification through UpdateService.setLatestEventInfo and starts the thread. downloadFile
 * streams the URL into a file, reports progress about every 10% and rethrows failures unchanged.
 */
package com.talvitia.sududa.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.talvitia.sududa.MainActivity;
import com.talvitia.sududa.R;
import com.talvitia.sududa.bean.UpdateConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * service download file
 * 
 */
public class UpdateVersionService extends Service {
	// 软件名
	private int titleId = 0;
	/**
	 * Set only when external storage is mounted; otherwise both keep their earlier values, null on
	 * first start.
	 */
	File downloadDir = null;
	File apkFile = null;
	NotificationManager notificationManager = null;
	Notification notification = null;

	private Intent intent = null;

	PendingIntent pendingIntent = null;

	Handler handler = new VersionHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("UpdateService", "onStartCommand()");
		// A null intent means the system recreated the service; it stops and asks not to be
		// restarted.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		titleId = intent.getIntExtra("titleId", 0);
		

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			downloadDir = new File(Environment.getExternalStorageDirectory(),
					UpdateConfig.downloadDir);

			apkFile = new File(downloadDir.getPath(), getResources().getString(
					titleId)
					+ ".apk");
		}

		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();

		// 处理意图
			this.intent = new Intent(this, MainActivity.class);

		// Flag 0 returns any matching pending intent that already exists, without changing it.
		pendingIntent = PendingIntent.getActivity(this, 0, this.intent,0);

		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始下载";

		notification = UpdateService.setLatestEventInfo(notification, this, "速度达", "0%", pendingIntent);
		// UpdateService also uses id 0, so within the app these notifications replace one another.
		notificationManager.notify(0, notification);

		new Thread(new VersionDownloadRunnable(this)).start();

		return super.onStartCommand(intent, flags, startId);
	}


	// 把content存入文件中
	public final long downloadFile(String uri, File file) {
		Log.d("UpdateService", "donwloadUpdateFile()" + uri);

		URL url = null;
		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		long total = 0;

		try {
			try {
				url = new URL(uri);
				conn = (HttpURLConnection) url.openConnection();

				conn.setRequestProperty("User-Agent", "PacificHttpClient");
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(20 * 1000);
				// Byte count used as the percentage divisor.
				int max = conn.getContentLength();

				// Only 404 is rejected here; other error codes make getInputStream throw an
				// IOException.
				if (conn.getResponseCode() == 404) {
					throw new Exception("fail!");
				}
				is = conn.getInputStream();
				// append false truncates any earlier file at this path.
				os = new FileOutputStream(file, false);
				byte buffer[] = new byte[1024 * 4];
				int read;
				long temp = 0;
				while ((read = is.read(buffer)) > 0) {
					os.write(buffer, 0, read);
					total += read;
					// The first chunk reports, then each report waits until the percentage passes
					// temp plus 10. Example: at 31% of the file with temp 20, 31 - 10 > 20, so 31%
					// is shown and temp becomes 30.
					if (temp == 0
							|| ((int) (100L * total / max) - 10) > temp) {
						temp += 10;// 10%一跳进行更新
						notification = UpdateService.setLatestEventInfo(notification, this, "正在下载", (int) total
								* 100 / max + "%", pendingIntent);
						notificationManager.notify(0, notification);
					}
				}
			} finally {
				// Runs on success and failure, closing the connection and then both streams.
				Log.d("UpdateService",
						file.exists() + " "  );
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}
		} catch (Throwable e) {
			// Rethrows the original throwable, checked or not, without declaring it.
			throw UpdateVersionService.<RuntimeException>sneakyThrow(e);
		}
		return total;
	}

	// 不声明受检异常，原样抛出给调用者
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable leaves unchanged.
		throw (T) thrown;
	}

}
