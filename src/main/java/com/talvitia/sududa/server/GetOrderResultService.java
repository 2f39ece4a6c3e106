/*
 * Background service started after login. It decides from the application's pending shop counts
 * whether to start the version-check thread, and starts the order-count polling thread once a
 * username is known. It listens for screen and app broadcasts that change its state. The request
 * helpers post through ApiUtil and report outcomes as what-codes 1003 to 1006 to
 * OrderMessageHandler. That handler raises notifications, shows the update dialog or stops the
 * service. Fields are package-private so the handler, receiver and dialog listeners in this
 * package can read and change them.
 */
package com.talvitia.sududa.server;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.talvitia.sududa.FaildOrderMessageActivity;
import com.talvitia.sududa.R;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.bean.UpdateConfig;
import com.talvitia.sududa.database.DataHelper;
import com.talvitia.sududa.net.ApiUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderResultService extends Service {
	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent faildOrderIntent = null;
	PendingIntent pendingIntent = null;
	boolean tuoguan = true;
	boolean timetick = true;
	/**
	 * Incremented in onCreate and by the tuoguan broadcast; reset to 0 by the shopcount broadcast.
	 */
	int tuoguanCount = 0;
	/**
	 * Starts at 300000 ms (5 minutes). ScreenStateReceiver sets 5 minutes on screen off and 30
	 * minutes on screen on.
	 */
	int timeout = 5 * 60 * 1000;
	SududaApplication app;
	DataHelper helper;
	String currUserName;
	String currUserPass;

	/**
	 * Both tasks are built with this service. Each runs on its own Thread started in onCreate and
	 * is told to stop in onDestroy.
	 */
	public VersionCheckTask versionCheckTask = new VersionCheckTask(this);
	public OrderCountPollTask orderCountPollTask = new OrderCountPollTask(this);

	BroadcastReceiver screenReceiver;

	/*
	 * 处理服务端返回结果
	 */
	private Handler handler = new OrderMessageHandler(this);

	// 获取服务器时间
	static HashMap buildSysNowParams() {
		// Signs an empty map for the sys_now path; unlike buildOrderCountParams, it needs no
		// username or time offset.
		return ApiUtil.signUrlParams("/api/sys_now?", new HashMap());
	}

	// 系统版本，以及强制更新
	final void handleSysNowResult(HashMap params) {
		String responseStr;
		try {
			responseStr = ApiUtil.postForString(params, handler);
			JSONObject respContentObject = new JSONObject(responseStr)
					.getJSONObject("sududa");
			String status = respContentObject.getString("status");
			// Only status "1" counts as success; any other status is just logged and no update
			// check follows.
			if ("1".equals(status)) {
				Log.d("GetOrderResultService", "success"
						+ respContentObject.toString());
				String down_version = respContentObject
						.getString("android_ver_down");
				String lowest_version = respContentObject
						.getString("android_ver_force");
				String serverVersion = respContentObject
						.getString("android_ver_newest");
				/**
				 * setting server version and lowest vision
				 */
				SududaApplication app = (SududaApplication) getApplication();
				// The versions are stored on the application before the comparison below, which
				// reads the static UpdateConfig fields.
				app.setVersionInfo(serverVersion, lowest_version);
				// 比较serverVersion ，lowestVersion
				if (UpdateConfig.localVersion < UpdateConfig.minVersion
						|| UpdateConfig.localVersion < UpdateConfig.serverVersion) {
					// Posting 1006 moves the dialog work onto the handler, which shows it only if
					// the app is in the foreground. Example: local 3, minimum 2, server 4 triggers
					// it because 3 < 4.
					handler.sendEmptyMessage(1006);// 强制版本更新的判断
				}
			} else {
				Log.d("GetOrderResultService", "error:"
						+ respContentObject.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// handle message of order count;
	final void handleOrderCountResult(HashMap params) {
		String responseStr;
		try {
			responseStr = ApiUtil.postForString(params, handler);
			System.out.println("getServerOrderMessage" + responseStr);
			// 空的处理   
			if ("".equals(responseStr) || responseStr == null) {
				// A null or empty reply is reported as 1004, which the handler treats as nothing
				// to do.
				handler.sendEmptyMessage(1004);
			} else {
				// The body must be a bare integer; anything else throws NumberFormatException and
				// is also reported as 1004.
				int count = Integer.parseInt(responseStr);
				// Zero or negative counts send nothing. A count of 3 sends 1003 with "count" = 3,
				// which becomes a notification about 3 failed trades.
				if (count > 0) {
					Bundle bundle = new Bundle();
					bundle.putInt("count", count);
					Message message = handler.obtainMessage();
					message.setData(bundle);
					message.what = 1003;
					handler.sendMessage(message);
				}
			}

		} catch (NumberFormatException e) {
			handler.sendEmptyMessage(1004);
			e.printStackTrace();
		}
	}

	public final boolean isAppInForeground() {
		String packageName = getPackageName();

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is asked for. The app counts as foreground when that task's top
		// activity class starts with the package name, e.g. com.talvitia.sududa.MainActivity for
		// package com.talvitia.sududa.
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

		String topActivityClassName=null;
		if (runningTasks != null && !runningTasks.isEmpty()) {
			topActivityClassName = runningTasks.get(0).topActivity.getClassName();// 类名
		}

		System.out.println("packageName=" + packageName
				+ ",topActivityClassName=" + topActivityClassName);

		if (packageName != null && topActivityClassName != null
				&& topActivityClassName.startsWith(packageName)) {
			System.out.println("---> isRunningForeGround");
			return true;
		} else {
			System.out.println("---> isRunningBackGround");
			return false;
		}
	}

	// check for update
	public final void checkForUpdate() {
		// 添加版本强制更新等功能
		if (UpdateConfig.localVersion < UpdateConfig.minVersion
				|| UpdateConfig.localVersion < UpdateConfig.serverVersion) {
			// Update starts UpdateService; Cancel closes the dialog and exits the process when
			// below the minimum version.
			AlertDialog.Builder updateDialog = new AlertDialog.Builder(this);
			updateDialog
					.setTitle("软件升级")
					.setMessage("发现新版本，建议立即更新！")
					.setPositiveButton("更新",
							new UpdateConfirmListener(this))
					.setNegativeButton(
							"取消",
							new CancelUpdateListener(this));
			// A Service has no activity window, so the dialog gets the system alert window type to
			// be displayable; that type needs the overlay permission.
			AlertDialog dialog = updateDialog.create();

			// 悬浮框
			dialog.getWindow().setType(
					(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));

			// 点击其它地方不隐藏
			dialog.setCanceledOnTouchOutside(false);

			dialog.show();
		} else {
			// When no update is due, an earlier downloaded app-name .apk under
			// UpdateConfig.downloadDir is deleted.
			File file = new File(UpdateConfig.downloadDir, getResources()
					.getString(R.string.app_name) + ".apk");
			if (file.exists()) {
				file.delete();
			}
		}

	}

	// 获取检索任务数量的参数
	final HashMap buildOrderCountParams() {
		SududaApplication app = (SududaApplication) getApplication();
		HashMap params = new HashMap();

		// The username is resolved once and cached in currUserName; later calls reuse it.
		if (currUserName == null) {

			if (helper == null) {
				helper = new DataHelper(this);
			}
			if (helper.getCurrentLoginUser() != null) {
				currUserName = helper.getCurrentLoginUser().getUsername();
			} else {
				// stopSelf only requests a stop, so the method goes on and returns signed params
				// with a null username in this case.
				this.stopSelf();
			}
		}
		params.put("username", currUserName);

		// Unlike buildSysNowParams, this signing also passes the application's time offset.
		params = ApiUtil.signRequestParams("/exe/shop_log_count?", params,
				app.getTimeOffset());
		return params;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		Log.i("GetOrderResultService", "onCreate");
		// Both flags are set true on every creation, so the tuoguan checks further down always
		// pass in this method.
		tuoguan = true;
		timetick = true;
		if (helper == null) {
			helper = new DataHelper(this);
		}
		if(app==null){
		app = (SududaApplication) getApplication();}
		String paipaiCount = "";
		String taobaoCount = "";
		String taobaoNum = app.getTaobaoCount();
		String paipaiNum = app.getPaipaiCount();
		// Example: taobao "2" and paipai "0" add 1 here, and the block below adds another, leaving
		// tuoguanCount at 2.
		if (paipaiNum != null && taobaoNum != null) {
			int taobao = Integer.parseInt(taobaoNum);
			int paipai = Integer.parseInt(paipaiNum);
			if (taobao > 0 || paipai > 0) {
				tuoguanCount++;
			}
		}
		System.out.println("currUserName:" + currUserName);
		if (currUserName == null) {
			currUserName = app.getUsername();
		}
		if (currUserPass == null) {
			currUserPass = app.getPassword();
		}
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();

		faildOrderIntent = new Intent(this,
				FaildOrderMessageActivity.class);
		notification.icon = R.drawable.ic_launcher;

		// 获取未完成的任务数量
		paipaiCount = app.getPaipaiCount();
		taobaoCount = app.getTaobaoCount();
		System.out.println("paipai:" + paipaiCount + " taobao:" + taobaoCount);
		int paipai = 0, taobao = 0;
		boolean paipaiFlag = false, taobaoFlag = false;
		// The flags are true when both counts are "0" or either is null. Only then is parsing
		// skipped, so a null count never reaches parseInt.
		if (paipaiCount != null && taobaoCount != null) {
			if ("0".equals(paipaiCount) && "0".equals(taobaoCount)) {
				paipaiFlag = true;
				taobaoFlag = true;
			}
		} else {
			paipaiFlag = true;
			taobaoFlag = true;
		}
		if (!taobaoFlag || !paipaiFlag) {
			taobao = Integer.parseInt(taobaoCount);
			paipai = Integer.parseInt(paipaiCount);
		}
		// With no pending work (both zero or unknown), the version check still starts once.
		// Otherwise it starts only if a count is positive, so "0" and "-1" start nothing.
		if (tuoguan && taobaoFlag && paipaiFlag) {
			tuoguanCount++;
			new Thread(versionCheckTask).start();
		} else {
			if (taobao > 0 || paipai > 0) {
				tuoguanCount++;
				new Thread(versionCheckTask).start();
			}
		}
		System.out.println(taobao + " " + paipai + " " + tuoguan);

		// started once tuoguanCount is known: the task polls only while it is above 0
		Log.i("GetOrderResultService", "onStart");
		// The poll thread needs a username. It falls back to the saved login user in DataHelper
		// and is not started when there is none.
		if(tuoguan){
			if (currUserName == null) {
				currUserName = helper.getCurrentLoginUser() == null ? null : helper
						.getCurrentLoginUser().getUsername();
			}
			System.out.println("currUserName:" + currUserName);
			if(currUserName != null){
				new Thread(orderCountPollTask).start();
			}
		}

		// SCREEN_ON, SCREEN_OFF and TIME_TICK reach only receivers registered at runtime; this
		// registration lasts until onDestroy.
		screenReceiver = new ScreenStateReceiver(this);
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction("com.talvitia.sududa.exit");
		screenFilter.addAction("com.talvitia.sududa.tuoguan");
		screenFilter.addAction(Intent.ACTION_TIME_TICK);
		screenFilter.addAction("com.talvitia.sududa.shopcount");
		this.registerReceiver(screenReceiver, screenFilter);

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i("GetOrderResultService", "onDestroy");
		// The tasks are told to stop before the receiver registered in onCreate is removed.
		orderCountPollTask.stop();
		versionCheckTask.stop();

		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base result (START_STICKY on current platforms) lets the system recreate the service
		// after killing it, which runs onCreate again.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("GetOrderResultService", "onBind");
		// Returning null means the service can only be started, never bound.
		return null;
	}
}
