/*
 * Central singleton for the app's HTTP work and prompts. Request tasks run on a shared thread pool
 * or on their own threads and post their parsed results to the caller's Handler. It also shows
 * install, upgrade and version-check dialogs, and turns server status codes into user text. The
 * install and upgrade prompts share one cached dialog, so only one of them shows at a time.
 */
package com.talvitia.sududa.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.talvitia.sududa.R;
import com.talvitia.sududa.bean.SududaApplication;
import com.talvitia.sududa.bean.UpdateConfig;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Http请求和回复接口类
 * 
 */
public final class NetworkManager {
	private static NetworkManager instance;
	/**
	 * 线程池管理执行线程
	 * */
	public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3,
			10, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue(5),
			new ThreadPoolExecutor.CallerRunsPolicy());

	/**
	 * Codes other than -9, -1, 0, 1, 5, 9 and 10, null included, get the unknown-error text.
	 */
	public static String describeStatus(String status) {
		if ("-9".equals(status))
			return "订单未提交，未扣款";
		if ("-1".equals(status))
			return "已扣款，将提交供货商";
		else if ("0".equals(status))
			return "处理中";
		else if ("1".equals(status))
			return "成功";
		else if ("5".equals(status))
			return "疑似成功";
		else if ("9".equals(status))
			return "部分退款";
		else if ("10".equals(status))
			return "全额退款";
		return "未知错误";
	}

	/**
	 * 0 or 1 give the plain description, -1 gives the processing text, and -9 keeps tips
	 * unchanged. Any other code gives the description followed by the tips in parentheses, so
	 * status 10 with tips X gives the code's description then (X).
	 */
	public static String formatStatusText(String status, String tips) {
		String tipstext = tips;
		if (("0".equals(status)) || ("1".equals(status))) {
			tipstext = getInstance().describeStatus(status);
		} else if ("-1".equals(status)) {
			tipstext = "处理中";
		} else if (!"-9".equals(status)) {
			tipstext = new StringBuilder(String.valueOf(getInstance()
					.describeStatus(status))).append("(").append(tipstext)
					.append(")").toString();
		}
		return tipstext;
	}

	private NetworkManager() {
	}

	/**
	 * Builds the instance on the first call and returns that same one afterwards; the constructor
	 * is private, so this is the only way to get one.
	 */
	public static NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	/**
	 * Shared by both prompt methods; the builder is rebuilt on every call made while no dialog is
	 * showing.
	 */
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;

	/**
	 * The builder and dialog are cached on the singleton and shared with showUpgradeDialog. While
	 * the dialog is showing, later calls leave it alone; otherwise it is rebuilt for this call's
	 * activity, message and buttons.
	 */
	public final void showInstallDialog(Activity activity, String message) {
		if (dialog == null || !dialog.isShowing()) {
			dialogBuilder = new AlertDialog.Builder(activity);
			dialogBuilder
					.setTitle("提示")
					.setMessage(
							new StringBuilder(String.valueOf(message))
									.append("是否现在去安装？").toString())
					.setPositiveButton("确定",
							new InstallCertClickListener(this, activity))
					.setNegativeButton("取消", new DismissClickListener(this));
		}
		if (dialog == null || !dialog.isShowing()) {
			dialog = dialogBuilder.create();
		}
		// At this point the dialog is either newly built or already showing, so show() runs only
		// for a new one.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Same caching as showInstallDialog: while either prompt is showing, this call changes
	 * nothing.
	 */
	public final void showUpgradeDialog(Activity context, String message,
			DialogInterface.OnClickListener onclicklistener) {
		if (dialog == null || !dialog.isShowing()) {
			dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder
					.setTitle("提示")
					.setMessage(
							new StringBuilder(String.valueOf(message)).append(
									"如要升级权限，请联系官方客服咨询！")
									.toString())
					.setPositiveButton("现在联系", onclicklistener)
					.setNegativeButton("取消", new DismissListener(this));
		}
		if (dialog == null || !dialog.isShowing()) {
			dialog = dialogBuilder.create();
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Prompts for an update when the local version is below the minimum or the server version;
	 * otherwise it deletes any leftover APK named after app_name in the download folder. With
	 * local 1.0, server 1.1 and minimum 1.0, cancel only closes the prompt; with minimum 1.1 it
	 * ends the process.
	 */
	public final void checkVersion(Context context) {
		AlertDialog alertDialog;
		Log.d("HttpUtil", "checkVersion():  localversion:"
				+ UpdateConfig.localVersion + " serverversion :"
				+ UpdateConfig.serverVersion);
		if ((UpdateConfig.localVersion < UpdateConfig.minVersion)
				|| (UpdateConfig.localVersion < UpdateConfig.serverVersion)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("软件升级")
					.setMessage("发现新版本，建议立即更新！")
					.setPositiveButton("更新",
							new StartUpdateClickListener(this, context))
					.setNegativeButton("取消", new ForceExitListener(this));
			alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
			return;
		}
		File downloadApkFile = new File(UpdateConfig.downloadDir,
				new StringBuilder(String.valueOf(context.getResources()
						.getString(R.string.app_name))).append(".apk")
						.toString());
		if (downloadApkFile.exists())
			downloadApkFile.delete();
	}

	/**
	 * Pool tasks: 3 core threads, then 5 queued, then up to 10 threads; a 16th concurrent task
	 * runs on the calling thread under CallerRunsPolicy.
	 */
	public final void fetchServerTime(Handler handlermain) {
		executor.execute(new ServerTimeTask(this, handlermain));
	}

	/**
	 * Runs on a new thread outside the pool; that thread receives shop before seller, the reverse
	 * of this method's parameter order.
	 */
	public final void addShopSeller(String seller, String shop,
			SududaApplication application, Handler handlermain) {
		new ShopSellerAddThread(this, application, shop, seller,
				handlermain).start();
	}

	public final void getOrderResult(HashMap params, Handler handler) {
		executor.execute(new OrderResultTask(this, params, handler));
	}

	public final void submitOrder(HashMap hashmap, Handler handlermain) {
		executor.execute(new SubmitOrderTask(this, hashmap, handlermain));
	}

	public final void queryProduct(HashMap hashmap, Handler handlermain) {
		executor.execute(new QueryProductTask(this, hashmap, handlermain));
	}

	/**
	 * Also uses a dedicated thread, so it is never queued and never runs on the caller.
	 */
	public final void sendInBackground(HashMap hashmap, Handler handlermain) {
		new StatusCheckThread(this, hashmap, handlermain).start();
	}
}
